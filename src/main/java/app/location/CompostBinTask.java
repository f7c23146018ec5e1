/*
 * Decides whether the current area's compost bin should get a compost potion and, if so, uses on
 * it the first inventory item whose lowercased name contains a stored text. FarmingTask.run calls
 * isValidTarget with the area's patch first, and calls useOn with the nearest reachable bin only
 * after that check passes. Both methods answer through the shared flag table, where index 0 reads
 * as false and index 1 as true. The static block fills that table before the text table, because
 * the text setup and the decrypt step both index into it.
 */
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
import net.unethicalite.api.items.Inventory;

/**
 * Applies a compost potion to a harvestable compost bin.
 */
@TaskDesc(name = "Applying compost potion to the bin", priority = 31, blocking = true)
public class CompostBinTask extends FarmingTask {
    @Inject
    public CompostBinTask(final TaskContext context,
                          final SquireFarmerConfig config,
                          final Client client) {
        super(context, config, client);
    }

    @Override
    public boolean useOn(final TileObject bin) {
        final Item potion = Inventory.getFirst(item ->
                item.getName().toLowerCase().contains(strings[ints[0]]));
        // No matching item means nothing was done, so false is returned and the bin is left
        // untouched.
        if (isNull(potion)) {
            return ints[0] != 0;
        }
        potion.useOn(bin);
        return ints[1] != 0;
    }

    @Override
    public boolean isValidTarget(final FarmingPatch patch) {
        // With the potion setting turned off, the patch is never a target, whatever its state.
        if (isZero(config.applyCompostPotion() ? 1 : 0)) {
            return ints[0] != 0;
        }

        final FarmState state = patch.getVarbitState();
        final BirdhouseKind compostKind = state.getKind();

        // True only when the bin is harvestable and holds regular or giant compost; a harvestable
        // supercompost bin, for example, gives false.
        return (isSame(state.getStatus(), PatchStatus.HARVESTABLE)
                && (!isDifferent(compostKind, BirdhouseKind.COMPOST)
                || isSame(compostKind, BirdhouseKind.GIANT_COMPOST)
        ) ? ints[1] : ints[0]) != 0;
    }

    private static void initInts() {
        ints = new int[3];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static String decryptBlowfish(String string, String encKey) {
        try {
            // Hashes the key text with a message digest to form the Blowfish key. Any failure here
            // or during decryption prints the stack trace and returns null instead of throwing.
            // Mode ints[2] is 2, which is Cipher.DECRYPT_MODE.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(encKey.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;

    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decryptBlowfish("", "");
    }

    private static boolean isDifferent(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static int[] ints;

    static {
        initInts();
        initStrings();
    }
}
