// Stand-in for the client: the item manager (injected, never called).
package net.runelite.client.game;

public class ItemManager {
}
