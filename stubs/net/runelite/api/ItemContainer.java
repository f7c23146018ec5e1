// Stand-in for the game client's API: an item container; its list is the world model's content.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

@Getter
public class ItemContainer {
    private final InventoryID id;
    private final List<Item> list = new ArrayList<>();

    public ItemContainer(InventoryID id) {
        this.id = id;
    }

    public Item[] getItems() {
        return list.toArray(new Item[0]);
    }
}
