// Stand-in for the game client's API: posted when an item container changes.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.ItemContainer;

@Value
public class ItemContainerChanged {
    int containerId;
    ItemContainer itemContainer;
}
