// Stand-in for the client: posted when the game profile changes.
package net.runelite.client.events;

public class RuneScapeProfileChanged {
}
