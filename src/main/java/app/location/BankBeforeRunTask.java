package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.runelite.api.Client;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.inventory.InventorySetup;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Banking before doing a run", priority = 10000, blocking = true)
public class BankBeforeRunTask extends Task
{

    private static final String SKIPPED_LOADOUT = xorDecode("KQAAAg==", "gongo");

    private final SquireFarmer farmer;
    private final SquireFarmerConfig config;
    private final Client client;
    private BankLocation bankLocation;
    private CompletableFuture<Boolean> withdrawFuture;
    private int lastWithdrawTick;

    @Inject
    public BankBeforeRunTask(SquireFarmer farmer, SquireFarmerConfig config, Client client)
    {
        this.farmer = farmer;
        this.config = config;
        this.client = client;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String encoded, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : decoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return builder.toString();
    }

    @Override
    public boolean run()
    {

        if (!farmer.getEnabled())
            return false;

        String bankLoadoutName = config.bankLoadout().getSelected();

        if (bankLoadoutName == null || bankLoadoutName.equals(SKIPPED_LOADOUT))
        {
            return false;
        }

        BankLoadout bankLoadout = config.bankLoadout().selected(BankLoadout.class);
        if (!hasLoadoutItems())
        {
            farmer.setEnabled(false);
            return false;
        } else if (!Bank.isOpen())
        {
            if (!Bank.open())
            {
                if (bankLocation == null)
                {
                    bankLocation = BankLocation.getNearestCommon();
                }
                Movement.walkTo(bankLocation.getArea());
            }
            return true;
        } else
        {

            if (client.getTickCount() - lastWithdrawTick > 60)
            {
                withdrawFuture = null;
            }

            if (withdrawFuture == null)
            {
                withdrawFuture = BankLoadouts.withdraw(bankLoadout, true);
                lastWithdrawTick = client.getTickCount();
            }


            if (withdrawFuture.isDone())
            {
                withdrawFuture.join();
                withdrawFuture = null;
            }
            return true;
        }
    }

    protected boolean hasLoadoutItems()
    {
        InventorySetup inventorySetup = config.bankLoadout().selected(BankLoadout.class).getInventorySetup();
        Map<Integer, Integer> itemMap = new HashMap<>();

        // Count the number of occurrences of each unique ID in the inventorySetup
        for (int id : inventorySetup.getIds())
        {
            itemMap.put(id, itemMap.getOrDefault(id, 0) + 1);
        }

        // Check if the inventory has the same items in the same quantities
        for (int id : itemMap.keySet())
        {
            if (id == -1)
            { // skip empty slots
                continue;
            }

            int requiredQuantity = itemMap.get(id);
            int actualQuantity = Inventory.getCount(id);

            if (actualQuantity < requiredQuantity)
            {
                return true;
            }
        }

        return false;
    }

}
