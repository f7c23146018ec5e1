// Stand-in for the game client's API: a tile position in the world.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class WorldPoint {
    int x, y, plane;

    public int getRegionID() {
        return ((x >> 6) << 8) | (y >> 6);
    }

    public int distanceTo(WorldPoint other) {
        return plane != other.plane ? Integer.MAX_VALUE : Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    /**
     * This stub ignores the plane; RuneLite's isInScene also requires the point's plane to match
     * the client's.
     */
    public boolean isInScene(Client client) {
        return LocalPoint.fromWorld(client, this) != null;
    }

    public static WorldPoint fromScene(Client client, int sceneX, int sceneY, int plane) {
        return new WorldPoint(client.getBaseX() + sceneX, client.getBaseY() + sceneY, plane);
    }

    public static WorldPoint fromRegion(int regionId, int regionX, int regionY, int plane) {
        return new WorldPoint(((regionId >> 8) << 6) + regionX, ((regionId & 0xff) << 6) + regionY, plane);
    }
}
