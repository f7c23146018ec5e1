// Stand-in for the game client's API: a game object (patch, bin, birdhouse space...) of the world model.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class GameObject implements TileObject {
    private final int id;
    private final String name;
    private final WorldPoint worldLocation;
    private final int varbitId;
    private final String[] actions;
    /**
     * Footprint is one tile unless set here; the real client reads it from game data.
     */
    @Getter(lombok.AccessLevel.NONE)
    private int sizeX = 1, sizeY = 1;

    public GameObject(int id, String name, WorldPoint worldLocation, int varbitId, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = worldLocation;
        this.varbitId = varbitId;
        this.actions = actions;
    }

    public void setSize(int x, int y) {
        sizeX = x;
        sizeY = y;
    }

    public int sizeX() {
        return sizeX;
    }

    public int sizeY() {
        return sizeY;
    }
}
