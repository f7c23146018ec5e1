// Stand-in for the scripting API: the player's worn equipment in the world model.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Equipment {
    public static boolean contains(int... ids) {
        return Static.getClient().getEquipment().getList().stream().anyMatch(Inventory.ids(ids));
    }
}
