/*
 * Banking step for the herb run, which acts only when the next farmer task is the herb patch, the
 * player is logged in and not animating, and TaskContext reports required seeds. With the bank
 * open it withdraws one magic secateurs if none is carried or worn and the bank has one. It then
 * handles one required seed id per call, either withdrawing the whole stack or logging and
 * force-stopping the farmer when the bank holds fewer than required. With the bank closed it opens
 * or walks to a bank only if some required id is a HerbType location item or the giant seaweed
 * item.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.GameState;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Bank.WithdrawMode;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;

@TaskDesc(
        name = "Banking for herb run seeds",
        priority = 1000,
        blocking = true
)
@Slf4j
public class BankHerbSeeds extends Task {
    /**
     * Checked in both inventory and equipment before any withdrawal.
     */
    private static final int MAGIC_SECATEURS = 7409;

    private final SquireFarmerConfig config;
    private final SquireFarmer farmer;

    private final TaskContext seedTracker;

    @Inject
    public BankHerbSeeds(SquireFarmerConfig config, SquireFarmer farmer, final TaskContext seedTracker) {
        this.config = config;
        this.farmer = farmer;
        this.seedTracker = seedTracker;
    }

    @Override
    public boolean run() {
        if (farmer.getNextTask() != PatchType.HERB) {
            return false;
        }

        if (Game.getState() != GameState.LOGGED_IN || Players.getLocal().isAnimating()) {
            return false;
        }

        // Maps item id to the required amount, and an empty map means there is nothing to bank
        // for.
        Map<Integer, Integer> herbSeedToWithdraw = seedTracker.getRequiredSeeds();

        if (herbSeedToWithdraw.isEmpty()) {
            return false;
        }

        if (Bank.isOpen()) {
            // If the secateurs are neither carried nor in the bank, control still continues to the
            // seed loop without them.
            if (Inventory.contains(MAGIC_SECATEURS) || Equipment.contains(MAGIC_SECATEURS)) {
                // Magic secateurs are already carried or worn.
            }
            else if (Bank.contains(MAGIC_SECATEURS)) {
                Bank.withdraw(MAGIC_SECATEURS, 1, WithdrawMode.ITEM);
                return true;
            }

            // Both paths return, so only the first key the map yields is handled on this call.
            for (Integer itemId : herbSeedToWithdraw.keySet()) {
                Integer amount = herbSeedToWithdraw.get(itemId);

                // A bank count below the required amount stops the whole farmer instead of
                // withdrawing a partial stack, and the id is passed to the log message from
                // strings[0].
                if (Bank.getCount(true, itemId) < amount) {
                    log.info(strings[0], itemId);
                    farmer.forceStop();
                    return true;
                }

                // Withdraws the whole bank stack, not just the required amount.
                Bank.withdrawAll(itemId, WithdrawMode.ITEM);
                return true;
            }
        }

        // Nothing to bank for when none of the required items is a known herb seed or giant seaweed
        if (herbSeedToWithdraw.keySet().stream().noneMatch(itemId -> {
            // Scans every HerbType except NOTHING and DEFAULT for a location item id equal to the
            // required id.
            for (HerbType ht : HerbType.values()) {
                if (ht != HerbType.NOTHING) {
                    // The default entry is skipped
                    if (ht == HerbType.DEFAULT) {
                        continue;
                    }
                    if (ht.getLocation().getItemId() == itemId) {
                        return true;
                    }
                }
            }

            // if it was not found in other lists but is the giant seaweed, it's still ok.
            if (itemId == SeaweedSpot.GIANT_SEAWEED.getLocation().getItemId()) {
                return true;
            }
            return false;
        })) {
            return false;
        }

        // Reached only with the bank closed, since a non-empty map makes the open-bank block
        // return.
        if (Bank.open()) {
            return true;
        }

        Movement.walkTo(BankLocation.getNearestCommon());
        return true;
    }

    /**
     * Filled once by the static initializer with the log message used when a seed stack is short.
     */
    private static String[] strings;

    // Decrypts an embedded Blowfish-encrypted string
    private static String decryptBlowfish(String encoded,
                                          String key) {
        // Unlike the DES helper, the full digest is used as the Blowfish key. On any exception the
        // trace is printed and null is returned.
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE,
                    secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    static {
        // Runs once at class load, before any call to run.
        BankHerbSeeds.initStrings();
    }

    private static void initStrings() {
        strings = new String[1];
        strings[0] = decryptBlowfish("", "");
    }
}
