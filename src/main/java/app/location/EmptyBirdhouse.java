package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Emptying birdhouse", priority = 5)
public class EmptyBirdhouse extends BirdhouseTask {
    // encrypted string constants, decoded once when the class is loaded
    private static final String[] TEXTS = new String[2];

    static {
        TEXTS[0] = decryptDes("", "");
        TEXTS[1] = decryptDes("",
                "");
    }

    @Inject
    protected EmptyBirdhouse(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseManager helper) {
        super(farmer, config, helper, Seed.SEEDED);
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

    @Override
    public boolean handleObject(Birdhouse birdhouse) {
        if(!helper.isAvailable(birdhouse)) {
            return false;
        }
        final TileObject object = helper.findBirdhouseObject(birdhouse);
        if(object == null || object.distanceTo(Players.getLocal()) > 16) {
            return false;
        }
        if(Dialog.isViewingOptions() && Dialog.hasOption(s -> s.contains(TEXTS[1]))) {
            helper.getIgnoredBirdhouses().add(birdhouse);
            // postpone this birdhouse by five minutes
            var data = helper.getBirdhouseStates().get(birdhouse);
            helper.getBirdhouseStates().replace(birdhouse, new BirdHouseData(
                    birdhouse, data.getVarp(), data.getTimestamp() + Duration.ofMinutes(5).toSeconds()));
            return true;
        }
        object.interact(TEXTS[0]);
        return true;
    }
}
