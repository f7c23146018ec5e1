/*
 * Overlay anchored at the top left that prints the plugin's next task on each render.
 */
package gg.normetro.farmer.overlay;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import com.google.inject.Inject;

import gg.normetro.farmer.SquireFarmer;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayPosition;

// One line of the plug-in's state.
public class StateOverlayPanel extends Overlay {
    private final SquireFarmer plugin;

    @Inject
    public StateOverlayPanel(SquireFarmer plugin) {
        this.plugin = plugin;
        setPosition(OverlayPosition.TOP_LEFT);
    }

    @Override
    public Dimension render(Graphics2D g) {
        Object task = plugin.getNextTask();
        // Uses the task's toString, or "none" when there is no next task.
        String text = "Next task: " + (task == null ? "none" : task);
        g.drawString(text, 10, 20);
        FontMetrics metrics = g.getFontMetrics();
        // The reported size is the text width by one line height and leaves out the 10, 20 drawing
        // offset.
        return new Dimension(metrics.stringWidth(text), metrics.getHeight());
    }
}
