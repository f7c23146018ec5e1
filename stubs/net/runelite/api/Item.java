// Stand-in for the game client's API: an item in a container (inventory, equipment, bank).
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
public class Item {
    private final int id;
    private final String name;
    @Setter
    private int quantity;
    private final boolean stackable;
    private final String[] actions;

    public Item(int id, String name, int quantity, boolean stackable, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.stackable = stackable;
        this.actions = actions;
    }

    public boolean hasAction(String... names) {
        return hasAction(a -> Arrays.asList(names).contains(a));
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    /**
     * Only appends a line to the client's action log; the real item sends the click to the game.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " on " + name);
    }

    public void interact(Predicate<String> filter) {
        for (String a : actions) {
            if (filter.test(a)) {
                interact(a);
                return;
            }
        }
    }

    public void useOn(TileObject target) {
        Static.getClient().log("use " + name + " on " + target.getName());
    }

    public void useOn(NPC target) {
        Static.getClient().log("use " + name + " on " + target.getName());
    }

    public void useOn(Item target) {
        Static.getClient().log("use " + name + " on " + target.getName());
    }
}
