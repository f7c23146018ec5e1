// Stand-in for the game client's API: a player or NPC in the world model.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor {
    private String name;
    private WorldPoint worldLocation;
    private int animation = -1, animationFrame;
    private boolean moving;

    public boolean isAnimating() {
        return animation != -1;
    }

    public boolean isIdle() {
        return !moving && !isAnimating();
    }
}
