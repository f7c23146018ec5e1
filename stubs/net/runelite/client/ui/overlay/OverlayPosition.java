// Stand-in for the client: how an overlay is placed.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    DYNAMIC, TOP_LEFT, TOP_RIGHT
}
