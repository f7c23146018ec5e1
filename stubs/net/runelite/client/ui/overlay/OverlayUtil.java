// Stand-in for the client: overlay drawing helpers.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import net.runelite.api.Point;

public class OverlayUtil {
    public static void renderTextLocation(Graphics2D graphics, Point point, String text, Color color) {
        if (point == null || text == null) {
            return;
        }
        graphics.setColor(color);
        // No shadow; the client draws one behind.
        graphics.drawString(text, point.getX(), point.getY());
    }
}
