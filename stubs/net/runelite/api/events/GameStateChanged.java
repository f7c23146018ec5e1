// Stand-in for the game client's API: posted when the game state changes.
package net.runelite.api.events;

import lombok.Data;
import net.runelite.api.GameState;

@Data
public class GameStateChanged {
    private GameState gameState;
}
