// Stand-in for the game client's API: a position inside the loaded scene.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
    int sceneX, sceneY;

    // Null when the point lies outside the 104x104 scene around the player.
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int x = point.getX() - client.getBaseX(), y = point.getY() - client.getBaseY();
        return x < 0 || y < 0 || x >= 104 || y >= 104 ? null : new LocalPoint(x, y);
    }
}
