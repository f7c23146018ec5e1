// Stand-in for the scripting API: key presses, written to the action log.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public class Keyboard {
    public static void sendEnter() {
        Static.getClient().log("press enter");
    }
}
