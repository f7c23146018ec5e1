/*
 * Banking step for the birdhouse run. Each call does at most one bank action or walks to the
 * nearest common bank, returning true while work remains and false when nothing is needed. The
 * checks run in a fixed order: the config flag is on, the next farmer task is the birdhouse patch,
 * a birdhouse target exists, and the kit is not already complete. With the bank open it deposits
 * BirdhouseKind items, then location items, then the items named by the decoded strings, and only
 * then withdraws materials, chisel, hammer and birdhouses.
 */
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
import net.unethicalite.api.items.Bank.WithdrawMode;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(
        name = "Banking for birdhouse stuff",
        priority = 10,
        blocking = true
)
public class BankBirdhouses extends Task {
    /**
     * Item ids compared against inventory contents, and both must be carried before the kit counts
     * as complete.
     */
    private static final int CHISEL = 1755;
    private static final int HAMMER = 2347;

    private final SquireFarmer farmer;
    protected final BirdhouseManager birdhouseStore;
    protected final SquireFarmerConfig config;

    @Inject
    public BankBirdhouses(SquireFarmer farmer, BirdhouseManager birdhouseStore, SquireFarmerConfig config) {
        this.farmer = farmer;
        this.birdhouseStore = birdhouseStore;
        this.config = config;
    }

    @Override
    public boolean run() {
        // Returning false lets other tasks run, and the ternary turns the config flag into 0 or 1
        // for the zero check.
        if (isZero(config.birdhouses_enabled() ? 1 : 0)) {
            return false;
        }

        // Only bank when the next task is the bird house run
        if (isNotSameRef(farmer.getNextTask(), PatchType.BIRDHOUSE)) {
            return false;
        }
        // Without a bird house target there is nothing to bank for
        if (isNull(birdhouseStore.findNearestTarget())) {
            return false;
        }

        // Computed once per call and reused by both the early-exit check and the location-item
        // deposit below.
        final var hasLocationItem = Stream.of(Location.values()).anyMatch(l -> Inventory.contains(l.getItemId()));
        // When no more birdhouses are needed, the task stops only if the combined count for the
        // chisel and hammer ids reaches 2, some Material is carried and no location item is. For
        // example, a count of 2 with a location item still carried keeps banking so that item gets
        // deposited.
        if (isZero(birdhouseStore.countNeededBirdhouses())) {
            // Already carrying chisel, hammer and materials with no location items: nothing to do
            if (isAtLeast(Inventory.getCount(CHISEL, HAMMER), 2)
                    && Inventory.contains(item -> Stream.of(Material.values()).anyMatch(mat -> isEqual(mat.getItemId(), item.getId()))) && isZero(hasLocationItem ? 1 : 0)) {
                return false;
            }
        }

        if (Bank.isOpen()) {
            // Each branch does a single bank action per call, so the next call sees the updated
            // inventory.
            if (isNonZero(depositBirdhouseItems() ? 1 : 0)) {
                return true;
            }

            if (isNonZero(hasLocationItem ? 1 : 0)) {
                Bank.depositAll(item -> Stream.of(Location.values()).anyMatch(l -> isEqual(item.getId(), l.getItemId())));
                return true;
            }

            // When an item matching the first decoded string is carried, the items named by the
            // other two are deposited.
            if (isNonZero(Inventory.contains(strings[0]) ? 1 : 0)) {
                Bank.depositAll(strings[1], strings[2]);
                return true;
            } else if (isZero(Inventory.contains(item -> Stream.of(Material.values()).anyMatch(mat -> isEqual(mat.getItemId(), item.getId()))) ? 1 : 0)) {
                // Withdraws every bank item whose id matches any Material.
                Bank.withdrawAll(item -> Stream.of(Material.values()).anyMatch(mat -> isEqual(mat.getItemId(), item.getId())), WithdrawMode.ITEM);
                return true;
            } else if (isZero(Inventory.contains(CHISEL) ? 1 : 0)) {
                // The chisel and hammer branches fall through to the shared return true below.
                Bank.withdraw(CHISEL, 1, WithdrawMode.ITEM);
            } else if (isZero(Inventory.contains(HAMMER) ? 1 : 0)) {
                Bank.withdraw(HAMMER, 1, WithdrawMode.ITEM);
            } else {
                final var type = config.birdhouse_type();
                // Accepts either the configured type's item id or its alternate id, taking as many
                // as countNeededBirdhouses reports.
                Bank.withdraw(item -> isEqual(item.getId(), type.getItemId()) || isEqual(item.getId(), type.getAltItemId()), birdhouseStore.countNeededBirdhouses(), WithdrawMode.ITEM);
            }

            return true;
        } else if (isNonZero(Bank.open() ? 1 : 0)) {
            return true;
        }

        Movement.walkTo(BankLocation.getNearestCommon());
        return true;
    }

    /**
     * Checks each BirdhouseKind in declaration order and deposits both its id and the next id (id
     * + 1) for the first kind found, so at most one kind is deposited per call.
     */
    private boolean depositBirdhouseItems() {
        for (final var kind : BirdhouseKind.values()) {
            if (Inventory.contains(kind.getItemId(), kind.getItemId() + 1)) {
                Bank.depositAll(kind.getItemId(), kind.getItemId() + 1);
                return true;
            }
        }

        return false;
    }

    /**
     * Filled once by the static initializer with three decoded values used by the deposit branch
     * in run.
     */
    private static String[] strings;

    /**
     * Small comparison helpers, and run turns booleans into 0 or 1 before passing them to isZero
     * and isNonZero.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotSameRef(Object object,
                                        Object other) {
        return object != other;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int first,
                                   int second) {
        return first == second;
    }

    private static boolean isLess(int first,
                                  int second) {
        return first < second;
    }

    private static boolean isAtLeast(int first,
                                     int second) {
        return first >= second;
    }

    // Decodes an embedded Base64 string XORed with a key
    private static String decodeXor(String encoded,
                                    String key) {
        // Base64-decodes the input as UTF-8 text, then XORs each char with the key char at the
        // same index modulo the key length, so the key repeats. A 3-char key applies key chars 0,
        // 1, 2, 0, 1 and so on.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (isLess(i,
                length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    // Decrypts an embedded DES-encrypted string
    private static String decryptDes(String encoded,
                                     String key) {
        try {
            // The key's digest is cut to its first 8 bytes, the size a DES key takes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE,
                    secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any exception the trace is printed and the method returns null, leaving the
            // matching strings entry null.
            exception.printStackTrace();
        }
        return null;
    }

    static {
        // Runs once when the class loads, so strings is set before any call to run.
        BankBirdhouses.initStrings();
    }

    private static void initStrings() {
        strings = new String[3];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decodeXor("", "");
    }
}
