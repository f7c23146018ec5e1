/*
 * Tests the crop, produce, movement and run-toggle tasks on FarmerExample hosts placed by Worlds.
 * The first test puts an Ardougne herb patch object whose getActions calls are counted, steps the
 * patch varbit through one state per task, and uses that count to tell which task got past its
 * state filter to the object lookup. The remaining tests set up ground items, inventory, NPCs,
 * animation, run energy or game state, then check each task's run result, sleep state and action
 * log.
 */
package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class CropTasksTest {
    /**
     * Starts the host at the point with no run configured.
     */
    private static FarmerExample started(WorldPoint at) {
        FarmerExample host = Worlds.host(at);
        host.start();
        return host;
    }

    // Crop tasks: each passes only its own state filter, then stops at the hidden patch action (no object found).
    @Test
    void cropTasksReachTheObjectLookupOnlyForTheirOwnState() {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        // Guam herb run at Ardougne with a guam seed carried, so the planting task has a seed to
        // use.
        Worlds.herbRun(host.configManager, Region.ARDOUGNE, HerbType.GUAM);
        host.client.getInventory().getList().add(Worlds.item(5291, "Guam seed", 1));
        // One-element array so the anonymous subclass can count calls to getActions.
        int[] looks = {0};
        host.client.addObject(new GameObject(8150, "Herb patch", new WorldPoint(2670, 3375, 0), 4774, "Rake", "Inspect") {
            @Override
            public String[] getActions() {
                looks[0]++;
                return super.getActions();
            }
        });
        host.start();
        // Task order matches the state array: task i is the one meant to act on states[i].
        List<Class<? extends CropTask>> tasks = List.of(RakePatchTask.class, FarmPatchTask.class, HarvestCropTask.class,
                DeadCropTask.class, ClearPatchTask.class, InspectCropTask.class);
        // From RulesTest: 0 is weeds, 3 an empty patch, 8 harvestable guam, 170 dead and 128
        // diseased guam; 200 is the value used for InspectCropTask.
        int[] states = {0, 3, 8, 170, 128, 200};
        for (int i = 0; i < states.length; i++) {
            host.client.setVarbit(4774, states[i]);
            // Two ticks let tracking record the new varbit before the tasks run.
            host.tick(2);
            host.client.getActionLog().clear();
            for (Class<? extends CropTask> type : tasks) {
                looks[0] = 0;
                assertFalse(host.injector.getInstance(type).run());
                // getActions is read only by the task matching the current state; every task still
                // returns false.
                assertEquals(type == tasks.get(i), looks[0] > 0, type.getSimpleName() + " at " + states[i]);
            }
            assertEquals(List.of(), host.client.getActionLog());
        }
        // Outside the Ardougne area InspectCropTask stops before any object lookup, so the count
        // stays 0.
        host.client.getLocalPlayer().setWorldLocation(Worlds.CATHERBY);
        looks[0] = 0;
        assertFalse(host.injector.getInstance(InspectCropTask.class).run());
        assertEquals(0, looks[0]);
    }

    // PickUpProduce takes produce lying on the ground, not with a full inventory.
    @Test
    void pickUpProduceTakesGroundProduce() {
        FarmerExample host = started(Worlds.ARDOUGNE);
        // Produce on the player's own tile.
        host.client.getGroundItems().add(new TileItem(225, 1, Worlds.ARDOUGNE));
        PickUpProduce task = host.injector.getInstance(PickUpProduce.class);
        assertTrue(task.run());
        assertTrue(host.client.getActionLog().get(0).endsWith("on ground item 225"));
        // Twenty-eight logs fill the inventory, so run returns false and the log still holds only
        // the first take.
        for (int i = 0; i < 28; i++) {
            host.client.getInventory().getList().add(Worlds.item(1511, "Logs", 1));
        }
        assertFalse(task.run());
        assertEquals(1, host.client.getActionLog().size());
    }

    // PickUpSeaweedSpores takes spores in the underwater region, only when switched on.
    @Test
    void pickUpSeaweedSporesTakesSporesUnderwater() {
        // A tile at local 20,20 inside the underwater region.
        WorldPoint under = WorldPoint.fromRegion(Region.FOSSIL_ISLAND_UNDERWATER.regionId(), 20, 20, 0);
        FarmerExample host = started(under);
        host.client.getGroundItems().add(new TileItem(21490, 1, under));
        PickUpSeaweedSpores task = host.injector.getInstance(PickUpSeaweedSpores.class);
        // Spore pickup is off by default, so run returns false until the option is set.
        assertFalse(task.run());
        host.configManager.setConfiguration("squirefarmer", "fossil_island_underwaterSpores", true);
        assertTrue(task.run());
        assertTrue(host.client.getActionLog().get(0).endsWith("on ground item 21490"));
    }

    // CleanProduce: the hidden clean action matches no item; while animating it sleeps.
    @Test
    void cleanProduceFindsNoItemForTheHiddenAction() {
        FarmerExample host = started(Worlds.ARDOUGNE);
        // The item offers Clean, yet no action is expected to be logged.
        host.client.getInventory().getList().add(new Item(199, "Grimy guam leaf", 1, false, "Clean", "Drop"));
        CleanProduce task = host.injector.getInstance(CleanProduce.class);
        assertFalse(task.run());
        assertEquals(List.of(), host.client.getActionLog());
        // A nonzero animation makes the task return false and report sleeping.
        host.client.getLocalPlayer().setAnimation(1);
        assertFalse(task.run());
        assertTrue(task.sleeping());
    }

    // NoteProduce: produce to note, but the leprechaun (hidden name) is never found.
    @Test
    void noteProduceFindsNoLeprechaun() {
        FarmerExample host = started(Worlds.ARDOUGNE);
        host.client.getInventory().getList().add(Worlds.item(199, "Grimy guam leaf", 1));
        // A Tool Leprechaun is present, but the task still returns false and logs nothing.
        host.client.getNpcs().add(new NPC(0, "Tool Leprechaun", Worlds.ARDOUGNE));
        assertFalse(host.injector.getInstance(NoteProduce.class).run());
        assertEquals(List.of(), host.client.getActionLog());
    }

    // MoveToNextRegion walks to the region of the run's next patch.
    @Test
    void moveToNextRegionWalksToTheNextPatch() {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        // Only Catherby is in the run, so the next patch lies outside the current region.
        Worlds.herbRun(host.configManager, Region.CATHERBY, HerbType.GUAM);
        host.client.getInventory().getList().add(Worlds.item(5291, "Guam seed", 1));
        host.start();
        host.tick(2);
        // The target is read after the ticks that compute it.
        WorldPoint target = Destinations.currentTarget();
        assertEquals(Region.CATHERBY.regionId(), target.getRegionID());
        // The task is tested standing still so it can issue a walk.
        host.client.getLocalPlayer().setMoving(false);
        host.client.getActionLog().clear();
        assertTrue(host.injector.getInstance(MoveToNextRegion.class).run());
        assertEquals(List.of("walk to " + target), host.client.getActionLog());
    }

    // TurnOnRunTask turns run on when logged in with enough energy.
    @Test
    void turnOnRunTogglesRun() {
        FarmerExample host = started(Worlds.ARDOUGNE);
        host.client.setRunEnergy(50);
        TurnOnRunTask task = host.injector.getInstance(TurnOnRunTask.class);
        // On the login screen the task does nothing.
        host.client.setGameState(GameState.LOGIN_SCREEN);
        assertFalse(task.run());
        host.client.setGameState(GameState.LOGGED_IN);
        // Logged in with 50 energy, run returns false even though it turns run on and logs the
        // toggle.
        assertFalse(task.run());
        assertTrue(host.client.isRunEnabled());
        assertEquals(List.of("toggle run on"), host.client.getActionLog());
    }
}
