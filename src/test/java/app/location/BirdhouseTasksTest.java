/*
 * Tests the birdhouse tasks and BirdhouseManager on a FarmerExample host built by Worlds.host at a
 * chosen point, with every birdhouse varp set to one value and the ignore-timers option set before
 * start. Each test rebuilds its host through island, which starts it, ticks twice so tracking
 * records the varps, clears the action log and takes the manager from the injector, so log
 * assertions see only the task under test. Tasks come from the injector, and their run results,
 * logged actions and inventory or bank contents are checked. Some paths are expected to end in a
 * NullPointerException raised inside java.lang.String and reached from BirdhouseManager.
 */
package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BirdhouseTasksTest {
    /**
     * Player position for most tests: the needed-count test expects MEADOW_NORTH to be the nearest
     * space from here, and the collect test treats ground items on this tile as lying at the
     * current space.
     */
    private static final WorldPoint MEADOW = new WorldPoint(3677, 3881, 0);
    private FarmerExample host;
    private BirdhouseManager manager;

    /**
     * Order matters: varps and config are set before start, the two ticks after start let tracking
     * record the varps (the tracking test expects four states already recorded), and the log is
     * cleared after that so setup actions never show up in assertions.
     */
    private void island(WorldPoint at, int varp, boolean ignoreTimers) {
        host = Worlds.host(at);
        setVarps(varp);
        host.configManager.setConfiguration("squirefarmer", "birdhouses_ignoreTimers", ignoreTimers);
        host.start();
        host.tick(2);
        host.client.getActionLog().clear();
        manager = host.injector.getInstance(BirdhouseManager.class);
    }

    /**
     * Gives every Birdhouse the same varp; by Seed.fromVarp in RulesTest, 0 is EMPTY, 1 is BUILT
     * and 2 is SEEDED.
     */
    private void setVarps(int value) {
        for (Birdhouse house : Birdhouse.values()) {
            host.client.setVarp(house.getVarpId(), value);
        }
    }

    private List<Item> inventory() {
        return host.client.getInventory().getList();
    }

    /**
     * Passes only if the call throws a NullPointerException whose top frame is in java.lang.String
     * and whose first frame outside String belongs to BirdhouseManager or a nested class of it
     * (startsWith on the class name), so an exception from anywhere else fails the test.
     */
    private static void assertHiddenNull(Executable call) {
        StackTraceElement[] stack = assertThrows(NullPointerException.class, call).getStackTrace();
        assertEquals("java.lang.String", stack[0].getClassName());
        assertTrue(Arrays.stream(stack).filter(f -> !f.getClassName().equals("java.lang.String")).findFirst()
                .orElseThrow().getClassName().startsWith(BirdhouseManager.class.getName()));
    }

    // Setup, Seed and Empty each act only on their own space state, then the hidden object name stops them.
    @Test
    void objectTasksReachTheBirdhouseLookupForTheirOwnState() {
        // Timers are ignored so that the seeded varp 2 still counts as a space to act on.
        island(MEADOW, 0, true);
        host.client.addObject(new GameObject(30565, "Birdhouse space", Birdhouse.MEADOW_NORTH.getLocation(), 0, "Build"));
        // Maps each task to the one varp value it handles: 0 for setup, 1 for seeding, 2 for
        // emptying.
        Map<Class<? extends BirdhouseTask>, Integer> own = Map.of(SetupBirdhouseTask.class, 0, SeedBirdhouseTask.class, 1,
                EmptyBirdhouse.class, 2);
        for (int varp = 0; varp <= 2; varp++) {
            setVarps(varp);
            // The tick makes the manager re-read the new varps before the tasks run.
            host.tick(1);
            for (Map.Entry<Class<? extends BirdhouseTask>, Integer> e : own.entrySet()) {
                BirdhouseTask task = host.injector.getInstance(e.getKey());
                // Only the task that owns this varp gets as far as the lookup; the other two must
                // return false, and the message names the task and varp.
                if (e.getValue() == varp) {
                    assertHiddenNull(task::run);
                } else {
                    assertFalse(task.run(), e.getKey().getSimpleName() + " at " + varp);
                }
            }
        }
    }

    // CollectBirdhouseTask takes what lies at the current birdhouse space only.
    @Test
    void collectBirdhouseTakesTheGroundItemsThere() {
        island(MEADOW, 2, true);
        CollectBirdhouseTask task = host.injector.getInstance(CollectBirdhouseTask.class);
        // This item lies 13 tiles east of MEADOW, away from the current space, so run finds
        // nothing and returns false.
        host.client.getGroundItems().add(new TileItem(5070, 1, new WorldPoint(3690, 3881, 0)));
        assertFalse(task.run());
        host.client.getGroundItems().add(new TileItem(5073, 1, MEADOW));
        assertTrue(task.run());
        assertEquals(List.of("interact Take on ground item 5073"), host.client.getActionLog());
    }

    // BankBirdhouses withdraws seeds, chisel, hammer and the birdhouses still needed, then is done.
    @Test
    void bankBirdhousesWithdrawsTheMaterials() {
        island(MEADOW, 0, true);
        host.client.setBankOpen(true);
        host.client.getBank().getList().addAll(List.of(new Item(5305, "Barley seed", 10, true), new Item(1755, "Chisel", 1, false),
                new Item(2347, "Hammer", 1, false), new Item(21512, "Bird house", 6, false)));
        BankBirdhouses task = host.injector.getInstance(BankBirdhouses.class);
        // Four runs succeed with one withdrawal each, in the order seeds, chisel, hammer,
        // birdhouses; a fifth run returns false because nothing is left to withdraw.
        for (int i = 0; i < 4; i++) {
            assertTrue(task.run());
        }
        assertFalse(task.run());
        // Four birdhouses, not the bank's six: four empty spaces with none carried need four, as
        // countNeededBirdhouses shows below.
        assertEquals(List.of("withdraw 10 x Barley seed", "withdraw 1 x Chisel", "withdraw 1 x Hammer", "withdraw 4 x Bird house"),
                host.client.getActionLog());
    }

    // DepositBirdhouseMaterials puts the seeds back in the open bank once no birdhouse is due.
    @Test
    void depositBirdhouseMaterialsBanksTheSeeds() {
        // Seeded with timers respected, so no birdhouse is due, which is the condition for
        // depositing.
        island(MEADOW, 2, false);
        inventory().add(new Item(5305, "Barley seed", 10, true));
        DepositBirdhouseMaterials task = host.injector.getInstance(DepositBirdhouseMaterials.class);
        // With the bank closed the task returns false and the seeds stay in the inventory.
        assertFalse(task.run());
        host.client.setBankOpen(true);
        assertTrue(task.run());
        assertEquals(List.of(), inventory());
        assertEquals(5305, host.client.getBank().getList().get(0).getId());
    }

    // Tracking records the varps in a birdhouse region on plane 0 only, ignores three emptied at once, saves to the RS profile.
    @Test
    void trackingRecordsAndSavesTheVarps() {
        island(MEADOW, 2, false);
        assertEquals(4, manager.getBirdhouseStates().size());
        assertEquals(BirdhouseState.IN_PROGRESS, manager.getState());
        // The saved profile value is the varp, a colon, then digits.
        assertTrue(host.configManager.getRSProfileConfiguration(null, "birdhouse.1626").matches("2:\\d+"));
        host.client.setVarp(1626, 1);
        // Refreshing from NOWHERE or from plane 1 of the same tile records nothing and returns
        // false; only MEADOW on plane 0 records the new varp.
        assertFalse(manager.refreshFromVarps(Worlds.NOWHERE));
        assertFalse(manager.refreshFromVarps(new WorldPoint(3677, 3881, 1)));
        assertTrue(manager.refreshFromVarps(MEADOW));
        assertEquals(Seed.BUILT, manager.getBirdhouseState(Birdhouse.MEADOW_NORTH));
        // Three spaces dropping to 0 in one refresh are not recorded: refresh returns false and
        // VALLEY_SOUTH keeps SEEDED.
        host.client.setVarp(1627, 0);
        host.client.setVarp(1628, 0);
        host.client.setVarp(1629, 0);
        assertFalse(manager.refreshFromVarps(MEADOW));
        assertEquals(Seed.SEEDED, manager.getBirdhouseState(Birdhouse.VALLEY_SOUTH));
    }

    // Loading stops at the hidden separator (split(null)) once a state was saved; with none the state is UNKNOWN.
    @Test
    void loadStopsAtTheHiddenSeparator() {
        // At NOWHERE tracking records nothing, so loadStates with no saved entry leaves the state
        // UNKNOWN.
        island(Worlds.NOWHERE, 2, false);
        manager.loadStates();
        assertEquals(BirdhouseState.UNKNOWN, manager.getState());
        // Once one entry is saved, loadStates reaches its parsing of the saved value and throws.
        host.configManager.setRSProfileConfiguration(null, "birdhouse.1627", "2:100");
        assertHiddenNull(manager::loadStates);
    }

    // Completion notice: IN_PROGRESS turns COMPLETED and notifies once the ready time (set back here) has passed.
    @Test
    void completeIfFinishedNotifies() throws Exception {
        island(MEADOW, 2, false);
        // Just seeded, so the ready time has not passed and nothing is completed.
        assertFalse(manager.completeIfFinished());
        host.configManager.setRSProfileConfiguration(null, null, true);
        // The private readyEpochSecond is set one second into the past through reflection, so the
        // completion check sees the ready time as reached.
        var ready = BirdhouseManager.class.getDeclaredField("readyEpochSecond");
        ready.setAccessible(true);
        ready.setLong(manager, Instant.now().getEpochSecond() - 1);
        assertTrue(manager.completeIfFinished());
        assertEquals(BirdhouseState.COMPLETED, manager.getState());
        assertTrue(host.client.getActionLog().get(0).startsWith("notify"));
    }

    // Birdhouses needed: the available empty or seeded (due) spaces less the birdhouses carried; built spaces and
    // seeded ones not due need none. The nearest space is the target.
    @Test
    void neededCountAndNearestTarget() {
        island(MEADOW, 0, true);
        // Four empty spaces, nothing carried: four needed.
        assertEquals(4, manager.countNeededBirdhouses());
        inventory().add(new Item(21512, "Bird house", 1, false));
        inventory().add(new Item(21513, "Bird house", 1, true));
        // Both items named Bird house are counted, whatever their ids and last flag, so 4 - 2 = 2.
        assertEquals(2, manager.countNeededBirdhouses());
        assertEquals(Birdhouse.MEADOW_NORTH, manager.findNearestTarget());
        // From this point in the valley, VALLEY_SOUTH becomes the nearest space.
        island(new WorldPoint(3765, 3757, 0), 0, true);
        assertEquals(Birdhouse.VALLEY_SOUTH, manager.findNearestTarget());
        island(MEADOW, 2, true);
        // Seeded spaces with timers ignored are due, so all four need a birdhouse again.
        assertEquals(4, manager.countNeededBirdhouses());
        island(MEADOW, 1, true);
        assertEquals(0, manager.countNeededBirdhouses());
        island(MEADOW, 2, false);
        // Seeded but not due with timers on: none needed and no target, so findNearestTarget
        // returns null.
        assertEquals(0, manager.countNeededBirdhouses());
        assertNull(manager.findNearestTarget());
    }

    // Timers: a seeded space is available after 50 minutes, or at once with timers ignored unless postponed.
    @Test
    void availabilityFollowsTheTimers() {
        island(MEADOW, 2, false);
        Birdhouse house = Birdhouse.MEADOW_NORTH;
        assertFalse(manager.isAvailable(house));
        host.configManager.setConfiguration("squirefarmer", "birdhouses_ignoreTimers", true);
        assertTrue(manager.isAvailable(house));
        // Adding the house to the ignored set overrides ignore-timers, so the house is unavailable
        // again.
        manager.getIgnoredBirdhouses().add(house);
        assertFalse(manager.isAvailable(house));
        // A state seeded 50 minutes ago makes the house available by timer, and the availability
        // check also removes it from the ignored set.
        manager.getBirdhouseStates().put(house, new BirdHouseData(house, 2, Instant.now().getEpochSecond() - 50 * 60));
        assertTrue(manager.isAvailable(house));
        assertFalse(manager.getIgnoredBirdhouses().contains(house));
    }
}
