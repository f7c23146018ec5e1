// Stand-in for bank loadouts: the loadouts by name, and withdrawing one from the open bank.
package net.runelite.client.plugins.squire;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts {
    private static final Map<String, BankLoadout> LOADOUTS = new HashMap<>();

    public static void add(BankLoadout loadout) {
        LOADOUTS.put(loadout.getName(), loadout);
    }

    public static BankLoadout get(String name) {
        return LOADOUTS.get(name);
    }

    // Moves one of each slot's item from the bank to the inventory; true when none was missing.
    public static CompletableFuture<Boolean> withdraw(BankLoadout loadout, boolean depositFirst) {
        if (!Bank.isOpen()) {
            return CompletableFuture.completedFuture(false);
        }
        Static.getClient().log("withdraw loadout " + loadout.getName());
        if (depositFirst) {
            Bank.depositAll(i -> true);
        }
        boolean all = true;
        for (int id : loadout.getInventorySetup().getIds()) {
            if (id != -1) {
                int before = Inventory.getCount(id);
                Bank.withdraw(id, 1, Bank.WithdrawMode.ITEM);
                all &= Inventory.getCount(id) > before;
            }
        }
        return CompletableFuture.completedFuture(all);
    }
}
