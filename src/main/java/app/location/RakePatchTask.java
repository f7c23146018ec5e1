/*
 * Rakes the current farming patch as a task registered with the task framework at priority 10.
 * interactTarget returns false without acting when game varbit ints[0] reads nonzero. Otherwise it
 * calls sleep(ints[2]) and returns whatever CropTask.interactObject returns, passing a callback
 * that picks the menu option equal to strings[0] on the patch object. The static block fills ints
 * before strings, because the string array's size and slot both come from ints.
 */
package app.location;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.game.Vars;

@TaskDesc(name = "Raking the current patch", priority = 10)
public class RakePatchTask extends CropTask {
    private static String[] strings;
    private static int[] ints;

    @Override
    public boolean interactTarget(final FarmingPatch patch) {
        if (isNonZero(Vars.getBit(ints[0]))) {
            return ints[1] != 0;
        }
        this.sleep(ints[2]);
        return this.interactObject(patch, patchObj -> {
            final String s = RakePatchTask.strings[ints[1]];
            patchObj.interact(s::equals);
        });
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static void initInts() {
        RakePatchTask.ints = new int[5];
        RakePatchTask.ints[0] = 5557;
        RakePatchTask.ints[1] = 0;
        RakePatchTask.ints[2] = 4;
        RakePatchTask.ints[3] = " ".length();
        RakePatchTask.ints[4] = "  ".length();
    }

    private static void initStrings() {
        RakePatchTask.strings = new String[RakePatchTask.ints[3]];
        RakePatchTask.strings[RakePatchTask.ints[1]] = decryptBlowfish("", "");
    }

    /**
     * Hashes the passphrase and uses the whole digest as a Blowfish key, then runs the cipher in
     * mode ints[4] over the Base64-decoded input and reads the result as UTF-8. Any exception is
     * printed and null is returned.
     */
    private static String decryptBlowfish(final String encryptedData, final String passphrase) {
        try {
            final MessageDigest sha = MessageDigest.getInstance("");
            final byte[] passphraseBytes = sha.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(passphraseBytes, "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(RakePatchTask.ints[4], key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initInts();
        initStrings();
    }

    @Inject
    public RakePatchTask(final TaskContext taskContext, final SquireFarmerConfig config, final Client client) {
        // Passes BirdhouseKind.WEEDS up to CropTask along with the injected context, config and
        // client.
        super(taskContext, config, client, BirdhouseKind.WEEDS);
    }
}
