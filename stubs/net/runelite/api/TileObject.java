// Stand-in for the game client's API: an object placed on a tile of the scene.
package net.runelite.api;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public interface TileObject {
    int getId();

    String getName();

    WorldPoint getWorldLocation();

    String[] getActions();

    int sizeX();

    int sizeY();

    default boolean hasAction(String... names) {
        return hasAction(a -> Arrays.asList(names).contains(a));
    }

    default boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(getActions()).anyMatch(filter);
    }

    default void interact(String action) {
        interact(a -> Objects.equals(a, action));
    }

    // Interacts with the first action the filter accepts; nothing happens when none does.
    default void interact(Predicate<String> filter) {
        for (String a : getActions()) {
            if (filter.test(a)) {
                Static.getClient().log("interact " + a + " on " + getName());
                return;
            }
        }
    }

    default void interact(int index) {
        if (index >= 0 && index < getActions().length) {
            Static.getClient().log("interact " + getActions()[index] + " on " + getName());
        }
    }

    default int distanceTo(Actor actor) {
        return getWorldLocation().distanceTo(actor.getWorldLocation());
    }

    /**
     * Returns the scene tile scaled by four instead of projecting through the camera as the real
     * client does.
     */
    default Point getCanvasLocation() {
        LocalPoint lp = LocalPoint.fromWorld(Static.getClient(), getWorldLocation());
        return lp == null ? null : new Point(lp.getSceneX() * 4, lp.getSceneY() * 4);
    }
}
