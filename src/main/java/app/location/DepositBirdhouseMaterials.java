package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(name = "Depositing birdhouse materials", priority = 1001, blocking = true)
public class DepositBirdhouseMaterials extends Task {
    // encrypted string constants, decoded once when the class is loaded
    private static final String[] TEXTS = new String[10];

    static {
        TEXTS[0] = decodeXor("", "");
        TEXTS[1] = decryptDes("", "");
        TEXTS[2] = decryptWithDigestKey("", "");
        TEXTS[3] = decodeXor("", "");
        TEXTS[4] = decodeXor("", "");
        TEXTS[5] = decryptDes("", "");
        TEXTS[6] = decryptDes("", "");
        TEXTS[7] = decryptWithDigestKey("", "");
        TEXTS[8] = decryptDes("", "");
        TEXTS[9] = decodeXor("", "");
    }

    final private SquireFarmer farmer;
    final private SquireFarmerConfig config;
    final private BirdhouseManager helper;

    @Inject
    public DepositBirdhouseMaterials(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseManager helper) {
        this.farmer = farmer;
        this.config = config;
        this.helper = helper;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String data, String key) {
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

    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    @Override
    public boolean run() {
        if (!config.birdhouses_enabled())
            return false;


        if(farmer.getNextTask() == PatchType.BIRDHOUSE && helper.findNearestTarget() != null) {
            return false;
        }

        if(!Bank.isOpen() && farmer.getNextTask() != PatchType.BIRDHOUSE) {
            return false;
        }

        final boolean hasOtherResources = Inventory.contains(item -> Stream.of(Material.values()).anyMatch(g -> g.getItemId() == item.getId()));
        if(!Inventory.contains(TEXTS[0], TEXTS[1], TEXTS[2]) && !hasOtherResources) {
            return false;
        }

        if(Bank.isOpen()) {
            if(Inventory.contains(item -> Stream.of(Material.values()).anyMatch(g -> g.getItemId() == item.getId()))) {
                Bank.depositAll(item -> Stream.of(Material.values()).anyMatch(g -> g.getItemId() == item.getId()));
                return true;
            }
            if(Inventory.contains(TEXTS[3])) {
                Bank.depositAll(TEXTS[4]);
                return true;
            }
            if(Inventory.contains(TEXTS[5])) {
                Bank.depositAll(TEXTS[6]);
                return true;
            }
            if(Inventory.contains(TEXTS[7])) {
                Bank.depositAll(TEXTS[8], TEXTS[9]);
                return true;
            }
            return false;

        }

        if(Bank.open()) {
            return true;
        }

        Movement.walkTo(BankLocation.getNearestCommon());

        return true;
    }
}
