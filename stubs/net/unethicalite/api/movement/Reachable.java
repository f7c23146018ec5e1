// Stand-in for the scripting API: whether an object can be interacted with (on the player's plane).
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

public class Reachable {
    public static boolean isInteractable(TileObject object) {
        return object != null && object.getWorldLocation().getPlane() == Players.getLocal().getWorldLocation().getPlane();
    }
}
