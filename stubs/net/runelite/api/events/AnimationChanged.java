// Stand-in for the game client's API: posted when an actor's animation changes.
package net.runelite.api.events;

import lombok.Data;
import net.runelite.api.Actor;

@Data
public class AnimationChanged {
    private Actor actor;
}
