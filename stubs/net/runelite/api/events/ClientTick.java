// Stand-in for the game client's API: the ClientTick event.
package net.runelite.api.events;

public class ClientTick {
}
