// Stand-in for the game client's API: an item lying on the ground.
package net.runelite.api;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileItem {
    int id, quantity;
    WorldPoint worldLocation;

    public void interact(String action) {
        Static.getClient().log("interact " + action + " on ground item " + id);
    }
}
