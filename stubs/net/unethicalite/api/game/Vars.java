// Stand-in for the scripting API: varbit and varp values of the world model.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {
    public static int getBit(int id) {
        return Static.getClient().getVarbitValue(id);
    }

    public static int getVarp(int id) {
        return Static.getClient().getVarpValue(id);
    }
}
