/*
 * Runs the banking and logout tasks against a FarmerExample host in Ardougne and checks return
 * values, inventory counts, plugin state and the client's action log.
 */
package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import java.util.List;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Inventory;
import org.junit.jupiter.api.Test;

class BankTasksTest {
    /**
     * When herbRun is set, Ardougne's profile is given GUAM before start, so the run has a herb
     * patch that needs a seed.
     */
    private static FarmerExample started(boolean herbRun) {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        if (herbRun) {
            Worlds.herbRun(host.configManager, Region.ARDOUGNE, HerbType.GUAM);
        }
        host.start();
        return host;
    }

    // BankBeforeRunTask: skipped with "None"; opens the bank and withdraws a loadout with items missing; done once all are held.
    @Test
    void bankBeforeRunWithdrawsTheLoadout() {
        FarmerExample host = started(false);
        BankBeforeRunTask task = host.injector.getInstance(BankBeforeRunTask.class);
        // The loadout is still "None" here, so the first call does nothing and returns false.
        assertFalse(task.run());
        BankLoadouts.add(new BankLoadout("Herb run", new InventorySetup(5291, 5291, -1)));
        host.configManager.setConfiguration("squirefarmer", "bankLoadout", "Herb run");
        host.client.setBankNearby(true);
        host.client.getBank().getList().add(new Item(5291, "Guam seed", 5, true));
        // The first call opens the bank and the second withdraws the two-seed loadout, though five
        // are banked. Once everything is held, the next call returns false and disables the
        // plugin.
        assertTrue(task.run());
        assertTrue(host.client.isBankOpen());
        assertTrue(task.run());
        assertEquals(2, Inventory.getCount(5291));
        assertTrue(host.plugin.getEnabled());
        assertFalse(task.run());
        assertFalse(host.plugin.getEnabled());
    }

    // BankHerbSeeds withdraws the seeds the run needs, and force-stops the plug-in when the bank lacks them.
    @Test
    void bankHerbSeedsWithdrawsOrStops() {
        FarmerExample host = started(true);
        host.client.setBankOpen(true);
        // An open bank holding no seeds still makes the call return true, but the task list is
        // emptied.
        assertTrue(host.injector.getInstance(BankHerbSeeds.class).run());
        assertTrue(host.plugin.getTasks().isEmpty());
        host = started(true);
        host.client.setBankOpen(true);
        host.client.getBank().getList().add(new Item(5291, "Guam seed", 3, true));
        // With only three banked, all three are withdrawn and the tasks stay queued.
        assertTrue(host.injector.getInstance(BankHerbSeeds.class).run());
        assertEquals(3, Inventory.getCount(5291));
        assertFalse(host.plugin.getTasks().isEmpty());
    }

    // WaitingLoggedOutTask logs out with nothing to do, and fills in the login with a task pending.
    @Test
    void waitingLoggedOutLogsOutAndBackIn() {
        FarmerExample host = started(false);
        host.configManager.setConfiguration("squirefarmer", "log", true);
        host.configManager.setConfiguration("squirefarmer", "birdhouses_enabled", false);
        assertTrue(host.injector.getInstance(WaitingLoggedOutTask.class).run());
        assertEquals(GameState.LOGIN_SCREEN, host.client.getGameState());
        host.client.setGameState(GameState.LOGGED_IN);
        // Only one client action, the logout, is expected.
        assertEquals(List.of("logout"), host.client.getActionLog());

        host = started(true);
        host.configManager.setConfiguration("squirefarmer", "log", true);
        host.tick(2);
        host.client.setUsername("farmer");
        WaitingLoggedOutTask task = host.injector.getInstance(WaitingLoggedOutTask.class);
        // While the client is still logged in the task returns false; it acts only once the login
        // screen shows.
        assertFalse(task.run());
        host.client.setGameState(GameState.LOGIN_SCREEN);
        host.client.getActionLog().clear();
        assertTrue(task.run());
        // The login is expected as this exact ordered sequence, with the username taken from the
        // client and two presses of enter.
        assertEquals(List.of("set username farmer", "set password", "set login index 2", "press enter", "press enter"),
                host.client.getActionLog());
        host.client.setGameState(GameState.LOGGED_IN);
    }
}
