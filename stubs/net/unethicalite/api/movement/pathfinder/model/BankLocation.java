// Stand-in for the scripting API: a few banks of the world.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * Holds only three banks, far fewer than the scripting API's enum.
 */
public enum BankLocation {
    GRAND_EXCHANGE_BANK(3164, 3487), DRAYNOR_BANK(3092, 3245), CATHERBY_BANK(2809, 3441);

    @Getter
    private final WorldPoint area;

    BankLocation(int x, int y) {
        area = new WorldPoint(x, y, 0);
    }

    public static BankLocation getNearestCommon() {
        WorldPoint player = Players.getLocal().getWorldLocation();
        return Arrays.stream(values()).min(Comparator.comparingDouble(b -> b.area.distanceToHypotenuse(player))).orElse(null);
    }
}
