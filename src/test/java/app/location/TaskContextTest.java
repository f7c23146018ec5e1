/*
 * Tests TaskContext, the run state shared by the tasks, on a host with two herb runs: guam at
 * Ardougne and ranarr at Catherby, where each region's herb patch is index 3 of its area's
 * patches. Tests move the single herb varbit 4774 between growing (4) and harvestable (8) and
 * tick, then check which patch is current, what status the run reports, which seeds and compost
 * remain needed, and when a FarmerTask stops sleeping.
 */
package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import java.util.List;
import java.util.Map;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class TaskContextTest {
    private FarmerExample host;
    private TaskContext context;

    /**
     * The host is not started here, so each test decides whether tracking runs at all.
     */
    private void herbRuns(WorldPoint at) {
        host = Worlds.host(at);
        Worlds.herbRun(host.configManager, Region.ARDOUGNE, HerbType.GUAM);
        Worlds.herbRun(host.configManager, Region.CATHERBY, HerbType.RANARR);
        context = host.injector.getInstance(TaskContext.class);
    }

    private static FarmingPatch herbPatch(Region region) {
        return region.getArea().getPatches()[3];
    }

    // Run order: region order; a growing patch is skipped until harvestable, and the run walks to the current patch's region.
    @Test
    void runOrder() {
        herbRuns(Worlds.ARDOUGNE);
        // Before any tracking, the current patch is Ardougne's, first in region order.
        assertSame(herbPatch(Region.ARDOUGNE), context.getCurrentPatch());
        assertTrue(context.isInArea(Worlds.ARDOUGNE));
        assertFalse(context.isInArea(Worlds.CATHERBY));
        // Varbit 4 is growing guam, so after the ticks Ardougne is skipped and Catherby becomes
        // current.
        host.client.setVarbit(4774, 4);
        host.start();
        host.tick(2);
        assertSame(herbPatch(Region.CATHERBY), context.getCurrentPatch());
        assertTrue(context.isInArea(Worlds.CATHERBY));
        host.client.getLocalPlayer().setMoving(false);
        host.injector.getInstance(MoveToNextRegion.class).run();
        // The walk goes to tile 32,32 of the Catherby region.
        assertEquals("walk to " + WorldPoint.fromRegion(Region.CATHERBY.regionId(), 32, 32, 0),
                host.client.getActionLog().get(host.client.getActionLog().size() - 1));
        // Once harvestable, Ardougne's patch is current again.
        host.client.setVarbit(4774, 8);
        host.tick(1);
        assertSame(herbPatch(Region.ARDOUGNE), context.getCurrentPatch());
    }

    // getStatus and the HERB choice: UNKNOWN with none recorded, IN_PROGRESS while one grows, COMPLETED once all are due.
    @Test
    void statusAndHerbTask() {
        herbRuns(Worlds.ARDOUGNE);
        host.start();
        assertEquals(BirdhouseState.UNKNOWN, context.getStatus(Crop.HERB));
        // With nothing recorded, the plugin still picks HERB as the next task.
        assertEquals(PatchType.HERB, host.plugin.getNextTask());
        host.client.setVarbit(4774, 4);
        host.tick(2);
        assertEquals(BirdhouseState.IN_PROGRESS, context.getStatus(Crop.HERB));
        // While a herb grows the run has no pending task.
        assertFalse(host.plugin.hasPendingTask());
        host.client.setVarbit(4774, 8);
        host.tick(1);
        assertEquals(BirdhouseState.COMPLETED, context.getStatus(Crop.HERB));
        assertTrue(host.plugin.isTaskReady(PatchType.HERB));
        assertTrue(host.plugin.hasPendingTask());
    }

    // getStatus counts the run's patches only: a herb growing at Falador, outside the run, leaves Ardougne's COMPLETED.
    @Test
    void statusCountsOnlyTheRun() {
        herbRuns(Worlds.ARDOUGNE);
        host.client.setVarbit(4774, 8);
        host.start();
        host.tick(2);
        host.client.setVarbit(4774, 4);
        // In Falador, outside the run, the growing varbit is not recorded against Ardougne.
        host.client.getLocalPlayer().setWorldLocation(WorldPoint.fromRegion(Region.FALADOR.regionId(), 32, 32, 0));
        host.tick(2);
        assertEquals(BirdhouseState.COMPLETED, context.getStatus(Crop.HERB));
        assertTrue(host.plugin.hasPendingTask());
    }

    // Seeds and compost still needed for the run, less the inventory.
    @Test
    void itemsForTheRun() {
        // At NOWHERE and without ticks, only the inventory affects the counts.
        herbRuns(Worlds.NOWHERE);
        List<Item> inventory = host.client.getInventory().getList();
        inventory.add(Worlds.item(5291, "Guam seed", 1));
        inventory.add(Worlds.item(21483, "Ultracompost", 1));
        // The guam seed is carried, so only ranarr seed 5295 is needed; one of the two
        // ultracompost is carried, leaving one to withdraw.
        assertEquals(Map.of(5295, 1), context.getRequiredSeeds());
        assertEquals(Map.of(CompostType.ULTRA_COMPOST, 1), context.getItemsToWithdraw());
        inventory.add(Worlds.item(5295, "Ranarr seed", 1));
        inventory.add(Worlds.item(21483, "Ultracompost", 1));
        assertEquals(Map.of(), context.getRequiredSeeds());
        assertEquals(Map.of(), context.getItemsToWithdraw());
    }

    // A FarmerTask sleeps until tracking has made the context ready.
    @Test
    void farmerTaskSleepsUntilReady() {
        host = Worlds.host(Worlds.ARDOUGNE);
        host.start();
        // The task is taken from the plugin's own task list, not built by the injector.
        FarmerTask task = (FarmerTask) host.plugin.getTasks().stream()
                .filter(t -> t instanceof MoveToNextRegion).findFirst().orElseThrow();
        // It sleeps after start until two ticks of tracking make the context ready.
        assertTrue(task.sleeping());
        host.tick(2);
        assertFalse(task.sleeping());
    }
}
