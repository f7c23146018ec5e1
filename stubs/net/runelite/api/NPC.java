// Stand-in for the game client's API: a non-player character.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class NPC extends Actor {
    private final int id;

    public NPC(int id, String name, WorldPoint location) {
        this.id = id;
        setName(name);
        setWorldLocation(location);
    }

    /**
     * Only logs the action; nothing is sent.
     */
    public void interact(String action) {
        Static.getClient().log("interact " + action + " on " + getName());
    }
}
