// Stand-in for the scripting API: the items lying on the ground in the world model.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems {
    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return Static.getClient().getGroundItems().stream().filter(filter).collect(Collectors.toList());
    }

    public static List<TileItem> getAll(int... ids) {
        return getAll(i -> IntStream.of(ids).anyMatch(id -> id == i.getId()));
    }

    public static TileItem getNearest(int... ids) {
        return getAll(ids).stream()
                .min(Comparator.comparingInt(i -> i.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }
}
