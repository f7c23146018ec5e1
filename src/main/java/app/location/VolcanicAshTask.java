/*
 * Decides whether the current area's supercompost bin should get volcanic ash and, if enough ash
 * is held, uses it on the bin. FarmingTask.run calls isValidTarget on the area's patch, and calls
 * useOn only after that check and its reachability checks pass. The ash is found by item id and is
 * used only when its quantity reaches a minimum of 50 or 25. The static block runs initInts before
 * initStrings, because the text setup and decryptDes read sizes, indices and the cipher mode from
 * the number table.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

/**
 * Applies volcanic ash to a harvestable supercompost bin.
 */
@TaskDesc(name = "Applying volcanic ash", priority = 30, blocking = true)
public class VolcanicAshTask extends FarmingTask {
    @Inject
    public VolcanicAshTask(final TaskContext context,
                           final SquireFarmerConfig config,
                           final Client client) {
        super(context, config, client);
    }

    @Override
    public boolean useOn(final TileObject object) {
        // The predicate maps an id match to ints[1] (1), so only items with id ints[4] (21622)
        // count.
        final Item volcanicAsh = Inventory.getFirst(a ->
                (isEqual(a.getId(), ints[4]) ? ints[1] : ints[0]) != 0);

        if (isNull(volcanicAsh)) {
            return ints[0] != 0;
        }
        // the required amount depends on the bin's name
        final int min = (isNonZero(object.getName()
                .contains(strings[ints[0]]) ? 1 : 0)) ? ints[2] : ints[3];
        // For example, 30 ash is enough for a bin whose name lacks the text (minimum 25) but not
        // for one whose name contains it (minimum 50). In that case false is returned and no ash
        // is used.
        if (isLess(volcanicAsh.getQuantity(), min)) {
            return ints[0] != 0;
        }

        volcanicAsh.useOn(object);

        return ints[1] != 0;
    }

    @Override
    public boolean isValidTarget(final FarmingPatch patch) {
        // With the ash setting turned off, no patch is a target.
        if (isZero(config.applyVolcanicAsh() ? 1 : 0)) {
            return ints[0] != 0;
        }

        final FarmState state = patch.getVarbitState();
        final BirdhouseKind compostKind = state.getKind();

        // True only for a harvestable bin holding supercompost or giant supercompost; a
        // harvestable regular compost bin gives false.
        return (isSame(state.getStatus(), PatchStatus.HARVESTABLE)
                && (!isDifferent(compostKind, BirdhouseKind.SUPERCOMPOST)
                || isSame(compostKind, BirdhouseKind.GIANT_SUPERCOMPOST)
        ) ? ints[1] : ints[0]) != 0;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    static {
        // The block sits above the field declarations. Those fields have no initializers, so the
        // values set here are not reset when the declarations are reached.
        initInts();
        initStrings();
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static int[] ints;

    private static boolean isDifferent(Object object, Object object2) {
        return object != object2;
    }

    private static String decryptDes(String string, String encKey) {
        try {
            // Hashes the key text and keeps its first ints[5] = 8 bytes as the DES key. Mode
            // ints[6] is 2, which is Cipher.DECRYPT_MODE, and any exception is printed and turned
            // into null.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(encKey.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[6], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String[] strings;

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static void initStrings() {
        strings = new String[ints[1]];
        strings[ints[0]] = decryptDes("", "");
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initInts() {
        ints = new int[7];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 50;
        ints[3] = 25;
        ints[4] = 21622;
        ints[5] = 8;
        ints[6] = 2;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }
}
