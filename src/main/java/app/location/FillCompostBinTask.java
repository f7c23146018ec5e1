package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Filling compost bin", priority = 30, blocking = true)
public class FillCompostBinTask extends FarmingTask {
    private final BucketFiller helper;
    private boolean idle;

    // Encrypted menu action names
    private static String[] strings;

    static {
        strings = new String[2];
        strings[0] = decrypt("", "");
        strings[1] = decrypt("", "");
    }

    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public FillCompostBinTask(TaskContext context, SquireFarmerConfig config, Client client, BucketFiller helper) {
        super(context, config, client);
        this.helper = helper;
    }

    @Override
    public boolean isValidTarget(FarmingPatch patch) {
        FarmState state = patch.getVarbitState();

        if (state.getStatus() != PatchStatus.GROWING && state.getStatus() != PatchStatus.HARVESTABLE) {
            return true;
        }

        this.idle = false;
        return false;
    }

    @Override
    public boolean useOn(TileObject object) {
        if (object.hasAction(strings[0])) {
            object.interact(strings[1]);
            return true;
        }

        Item compostItem = getCompostItem();

        if (Inventory.isFull() && compostItem != null) {
            this.idle = true;

        } else if (compostItem == null) {

            this.idle = false;
            return false;
        }

        if (!this.idle) {
            return false;
        }

        Item plantItem = Inventory.getFirst(item -> {
            return PatchRegistry.farmingIds.contains(item.getId()) && item.getId() != compostItem.getId();
        });

        if (plantItem != null) {
            this.helper.useItemOnNearestNpc(plantItem);
            return true;
        }

        if (!Players.getLocal().isMoving() && !Players.getLocal().isAnimating()) {
            compostItem.useOn(object);
            return true;
        }

        return true;
    }
}
