// Stand-in for the game client's API: the GameTick event.
package net.runelite.api.events;

public class GameTick {
}
