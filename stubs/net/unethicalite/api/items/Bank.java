// Stand-in for the scripting API: the bank; withdrawing and depositing move items for real.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Bank {
    public enum WithdrawMode {
        ITEM, NOTED, DEFAULT
    }

    private static List<Item> bank() {
        return Static.getClient().getBank().getList();
    }

    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    // Opens only when a bank is nearby.
    public static boolean open() {
        Client client = Static.getClient();
        client.log("open bank");
        if (client.isBankNearby()) {
            client.setBankOpen(true);
        }
        return client.isBankOpen();
    }

    public static boolean contains(int... ids) {
        return bank().stream().anyMatch(Inventory.ids(ids));
    }

    public static int getCount(boolean includeNoted, int id) {
        return bank().stream().filter(Inventory.ids(id)).mapToInt(Item::getQuantity).sum();
    }

    public static void withdraw(int id, int amount, WithdrawMode mode) {
        withdraw(Inventory.ids(id), amount, mode);
    }

    // Moves up to amount of the first matching bank item into the inventory, as far as free slots allow.
    public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode) {
        // Items move at once here, unlike the scripting API, which only sends the withdraw action,
        // so its inventory changes on a later tick.
        Item from = bank().stream().filter(filter).findFirst().orElse(null);
        if (!isOpen() || from == null) {
            return;
        }
        List<Item> inventory = Inventory.items();
        int free = 28 - inventory.size(), n = Math.min(amount, from.getQuantity());
        // Noted withdrawals keep the bank item's id here, unlike the game, where a noted item has
        // an id of its own.
        if (from.isStackable() || mode == WithdrawMode.NOTED) {
            Item stack = Inventory.getFirst(from.getId());
            if (stack != null) {
                stack.setQuantity(stack.getQuantity() + n);
            } else if (free > 0) {
                inventory.add(new Item(from.getId(), from.getName(), n, true, from.getActions()));
            } else {
                n = 0;
            }
        } else {
            n = Math.min(n, free);
            for (int k = 0; k < n; k++) {
                inventory.add(new Item(from.getId(), from.getName(), 1, false, from.getActions()));
            }
        }
        if (n <= 0) {
            return;
        }
        from.setQuantity(from.getQuantity() - n);
        if (from.getQuantity() == 0) {
            bank().remove(from);
        }
        Static.getClient().log("withdraw " + n + " x " + from.getName());
    }

    public static void withdrawAll(int id, WithdrawMode mode) {
        withdraw(id, Integer.MAX_VALUE, mode);
    }

    public static void withdrawAll(Predicate<Item> filter, WithdrawMode mode) {
        withdraw(filter, Integer.MAX_VALUE, mode);
    }

    public static void depositAll(int... ids) {
        depositAll(Inventory.ids(ids));
    }

    public static void depositAll(String... names) {
        depositAll(Inventory.names(names));
    }

    // Moves every matching inventory item into the bank, stacking with what the bank holds.
    public static void depositAll(Predicate<Item> filter) {
        if (!isOpen()) {
            return;
        }
        for (Item item : Inventory.getAll(filter)) {
            Inventory.items().remove(item);
            Item stack = bank().stream().filter(Inventory.ids(item.getId())).findFirst().orElse(null);
            if (stack != null) {
                stack.setQuantity(stack.getQuantity() + item.getQuantity());
            } else {
                bank().add(item);
            }
            Static.getClient().log("deposit " + item.getQuantity() + " x " + item.getName());
        }
    }
}
