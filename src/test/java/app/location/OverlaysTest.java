/*
 * Renders the plugin's two overlays from a started host: the first is a PatchOverlay drawn into an
 * offscreen image, and the second a StateOverlayPanel drawn through drawOverlays and compared
 * pixel by pixel between two configurations.
 */
package app.location;

import static org.junit.jupiter.api.Assertions.*;

import example.FarmerExample;
import gg.normetro.farmer.overlay.StateOverlayPanel;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class OverlaysTest {
    // PatchOverlay in a farming area: no failure without a seen object; with the bin seen it stops at its hidden format.
    @Test
    void patchOverlayInFarmingArea() {
        FarmerExample host = Worlds.host(Worlds.ARDOUGNE);
        Worlds.herbRun(host.configManager, Region.ARDOUGNE, HerbType.GUAM);
        host.start();
        host.tick(2);
        PatchOverlay overlay = (PatchOverlay) host.overlayManager.getOverlays().get(0);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        // With no object seen yet, render returns null.
        assertNull(overlay.render(image.createGraphics()));
        // A compost bin on varbit 4775, and a tick so that tracking sees it.
        host.client.addObject(new GameObject(7836, "Compost bin", new WorldPoint(2671, 3375, 0), 4775));
        host.tick(1);
        NullPointerException e = assertThrows(NullPointerException.class, () -> overlay.render(image.createGraphics()));
        List<String> frames = Arrays.stream(e.getStackTrace()).map(f -> f.getClassName() + "." + f.getMethodName()).toList();
        int at = frames.indexOf("app.location.PatchOverlay.drawPatchLabels");
        // The frame just above drawPatchLabels must be String.format, so the exception comes from
        // the format call made by drawPatchLabels.
        assertEquals("java.lang.String.format", frames.get(at - 1));
    }

    // StateOverlayPanel draws the next task's line.
    @Test
    void statePanelDrawsNextTask() {
        // Holds the pixels of the top 300 by 30 strip, one array per configuration.
        int[][] drawn = new int[2][];
        for (int i = 0; i < 2; i++) {
            FarmerExample host = Worlds.host(Worlds.NOWHERE);
            // Birdhouses are enabled only on the first pass.
            host.configManager.setConfiguration("squirefarmer", "birdhouses_enabled", i == 0);
            host.start();
            assertInstanceOf(StateOverlayPanel.class, host.overlayManager.getOverlays().get(1));
            drawn[i] = host.drawOverlays().getRGB(0, 0, 300, 30, null, 0, 300);
        }
        assertTrue(Arrays.stream(drawn[1]).anyMatch(pixel -> pixel != 0));
        // The second pass draws something, and its pixels differ from the first pass.
        assertFalse(Arrays.equals(drawn[0], drawn[1]));
    }
}
