/*
 * Prepares a nearby empty birdhouse in one of two ways and returns true whenever it acted. If no
 * item with id 8792 is held, it interacts with the birdhouse object using a stored action text,
 * but only when some inventory item's name contains another stored text. If that item is held, it
 * uses on it an item whose name ends with a third stored text and then pauses briefly. The static
 * block fills the number table before the three texts, which are decrypted by index into it.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Sets up a nearby empty birdhouse: combines the held part with a matching inventory item, or
 * interacts with the birdhouse space when the needed item is already in the inventory.
 */
@TaskDesc(name = "Setting up birdhouse", priority = 5)
public class SetupBirdhouseTask extends BirdhouseTask {
    @Inject
    protected SetupBirdhouseTask(
            final SquireFarmer plugin,
            final SquireFarmerConfig config,
            final BirdhouseManager birdhouseManager) {
        super(plugin, config, birdhouseManager, Seed.EMPTY);
    }

    @Override
    public boolean handleObject(final Birdhouse birdhouse) {
        final TileObject object = helper.findBirdhouseObject(birdhouse);
        // Objects that are missing or farther than 16 from the local player are skipped; exactly
        // 16 still passes.
        if (!isNotNull(object) || isGreater(object.distanceTo(Players.getLocal()), ints[2])) {
            return ints[1] != 0;
        }

        // ints[3] is an item id (8792), and whether such an item is held decides which of the two
        // branches runs.
        final Item emptyBirdhouse = Inventory.getFirst(ints[3]);
        if (!isNotNull(emptyBirdhouse)) {
            // Without a name match there is nothing to place, so false is returned before any
            // interaction.
            if (isZero((Inventory.contains(i ->
                    i.getName().toLowerCase().contains(strings[ints[0]])) ? 1 : 0))) {
                return ints[1] != 0;
            }

            object.interact(strings[ints[1]]);
            return ints[0] != 0;
        }

        final Item prop = Inventory.getFirst(p ->
                p.getName().toLowerCase().endsWith(strings[ints[4]]));
        if (!isNotNull(prop)) {
            return ints[1] != 0;
        }

        prop.useOn(emptyBirdhouse);
        // The pause length comes from ints[4], the same value 2 that indexes the third text.
        sleep(ints[4]);
        return ints[0] != 0;
    }

    private static void initInts() {
        ints = new int[7];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 16;
        ints[3] = 8792;
        ints[4] = 2;
        ints[5] = 3;
        ints[6] = 8;
    }

    private static void initStrings() {
        // The array size comes from ints[5] = 3. Indices 0 and 2 are filled through decryptDes and
        // index 1 through decryptWithDigestKey.
        strings = new String[ints[5]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[0]] = decryptWithDigestKey("", "");
        strings[ints[4]] = decryptDes("", "");
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String[] strings;

    private static String decryptWithDigestKey(String string, String encKey) {
        try {
            // Unlike decryptDes, this uses the whole digest as the key with no truncation. Mode
            // ints[4] is 2, which is Cipher.DECRYPT_MODE, and any exception yields null after a
            // printed stack trace.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(encKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] ints;

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    static {
        initInts();
        initStrings();
    }

    private static String decryptDes(String string, String encKey) {
        try {
            // DES keys take 8 bytes, so the digest is cut to its first ints[6] = 8 bytes. Errors
            // print a stack trace and return null.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(encKey.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
