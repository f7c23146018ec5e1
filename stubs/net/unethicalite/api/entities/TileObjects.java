// Stand-in for the scripting API: the objects of the world model.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class TileObjects {
    private static Stream<TileObject> all() {
        return Static.getClient().getObjects().stream().map(TileObject.class::cast);
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> Arrays.asList(names).contains(o.getName()));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return all().filter(filter)
                .min(Comparator.comparingInt(o -> o.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    public static TileObject getFirstAt(WorldPoint point, Predicate<TileObject> filter) {
        return all().filter(o -> o.getWorldLocation().equals(point)).filter(filter).findFirst().orElse(null);
    }
}
