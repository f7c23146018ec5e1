// Stand-in for the client: marker for config interfaces.
package net.runelite.client.config;

public interface Config {
}
