// Stand-in for the client: where an overlay is drawn.
package net.runelite.client.ui.overlay;

public enum OverlayLayer {
    ABOVE_SCENE, ABOVE_WIDGETS, ALWAYS_ON_TOP
}
