// Stand-in for the scripting API: running and walking (walking only sets the player moving).
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Movement {
    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        // Flips the flag directly, unlike the scripting API, which clicks the run orb.
        client.setRunEnabled(!client.isRunEnabled());
        client.log("toggle run " + (client.isRunEnabled() ? "on" : "off"));
    }

    public static boolean shouldWalk() {
        return !Players.getLocal().isMoving();
    }

    public static void walkTo(WorldPoint point) {
        Static.getClient().log("walk to " + point);
        Players.getLocal().setMoving(true);
    }

    public static void walkTo(BankLocation bank) {
        walkTo(bank.getArea());
    }
}
