// Stand-in for bank loadouts: a named loadout.
package net.runelite.client.plugins.squire.bankloadouts;

import lombok.Value;
import net.runelite.client.plugins.squire.inventory.InventorySetup;

@Value
public class BankLoadout {
    String name;
    InventorySetup inventorySetup;
}
