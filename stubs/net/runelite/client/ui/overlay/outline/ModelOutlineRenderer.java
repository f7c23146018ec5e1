// Stand-in for the client: outlines models in the 3D scene, which this stand-in has none of.
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import net.runelite.api.TileObject;

public class ModelOutlineRenderer {
    public void drawOutline(TileObject object, int width, Color color, int feather) {
    }
}
