// Stand-in for the game client's API: the loaded scene (tiles by plane, x, y).
package net.runelite.api;

import lombok.Value;

@Value
public class Scene {
    Tile[][][] tiles;
}
