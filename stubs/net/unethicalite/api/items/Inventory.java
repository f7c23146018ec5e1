// Stand-in for the scripting API: the player's inventory (28 slots) in the world model.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    static Predicate<Item> ids(int... ids) {
        return i -> IntStream.of(ids).anyMatch(id -> id == i.getId());
    }

    static Predicate<Item> names(String... names) {
        return i -> Arrays.asList(names).contains(i.getName());
    }

    static List<Item> items() {
        return Static.getClient().getInventory().getList();
    }

    public static Item getFirst(int... ids) {
        return getFirst(ids(ids));
    }

    public static Item getFirst(String... names) {
        return getFirst(names(names));
    }

    public static Item getFirst(Predicate<Item> filter) {
        return items().stream().filter(filter).findFirst().orElse(null);
    }

    public static List<Item> getAll() {
        return getAll(i -> true);
    }

    public static List<Item> getAll(Predicate<Item> filter) {
        return items().stream().filter(filter).collect(Collectors.toList());
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static int getCount(int... ids) {
        return getAll(ids(ids)).stream().mapToInt(Item::getQuantity).sum();
    }

    public static boolean isFull() {
        return items().size() >= 28;
    }
}
