// Stand-in for the game client's API: a point on the canvas.
package net.runelite.api;

import lombok.Value;

@Value
public class Point {
    int x, y;

    public Point offset(int dx, int dy) {
        return new Point(x + dx, y + dy);
    }
}
