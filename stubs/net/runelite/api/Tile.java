// Stand-in for the game client's API: one scene tile and the game objects on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class Tile {
    @Getter
    private final List<GameObject> objects = new ArrayList<>();

    public GameObject[] getGameObjects() {
        return objects.toArray(new GameObject[0]);
    }
}
