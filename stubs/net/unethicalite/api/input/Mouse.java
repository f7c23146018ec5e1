// Stand-in for the scripting API: mouse clicks, written to the action log.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public class Mouse {
    public static void click(int x, int y, boolean right) {
        Static.getClient().log("click " + x + "," + y + (right ? " right" : ""));
    }
}
