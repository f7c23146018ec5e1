/*
 * Watches NPC dialog on every game tick. When the dialog text equals one of two stored strings, it
 * records a per-patch boolean in the RuneScape-profile configuration. The dialog's chat-head model
 * id is matched against the variant index of each patch in the areas that npcLocator returns for
 * the local player's location, and a match counts only when it is unique. setNpcFlag and
 * isNpcFlagged write and read that same entry, keyed by the patch's region key, so other code can
 * query or clear it. The static block fills intConstants before stringFields, since the string
 * setup indexes into intConstants.
 */
package app.location;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class NpcDialogWatcher {
    private static String[] stringFields;
    private static int[] intConstants;
    private static final String GROUP_NAME;
    private static final Logger logger;
    private final NpcLocator npcLocator;
    private static final String KEY_NAME;
    private final Client client;
    private final ConfigManager configManager;

    static {
        initIntConstants();
        initStringConstants();
        GROUP_NAME = stringFields[intConstants[7]];
        KEY_NAME = stringFields[intConstants[8]];
        logger = LoggerFactory.getLogger(NpcDialogWatcher.class);
    }

    @Inject
    private NpcDialogWatcher(Client client, ConfigManager configManager, NpcLocator npcLocator) {
        this.client = client;
        this.configManager = configManager;
        this.npcLocator = npcLocator;
    }

    /**
     * The key is only the region key as text, so patches that share a region key share one config
     * entry.
     */
    private static String getConfigKey(FarmingPatch patch) {
        return patch.getRegionKey() + "";
    }

    /**
     * Returns the single patch whose variant index equals modelId, or null when none match. As
     * soon as a second match appears, it logs the first two matches at debug level and returns
     * null. Patches are searched across all areas at the local player's world location.
     */
    private FarmingPatch findPatchByNpcModel(int modelId) {
        FarmingPatch found = null;
        for (FarmerArea area : npcLocator.getAreas(client.getLocalPlayer().getWorldLocation())) {
            for (FarmingPatch candidate : area.getPatches()) {
                if (intEquals(candidate.getVariantIndex(), modelId)) {
                    // More than one match is ambiguous
                    if (isNotNull(found)) {
                        logger.debug(stringFields[intConstants[6]], modelId, found, candidate);
                        return null;
                    }
                    found = candidate;
                }
            }
        }

        return found;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        Widget npcText = client.getWidget(WidgetInfo.DIALOG_NPC_TEXT);
        // Only dialog whose text exactly equals stringFields[0] or stringFields[1] goes on. The
        // null check comes first, so getText is never called on a missing widget.
        if (isNotNull(npcText) && (!isZero(stringFields[intConstants[0]].equals(npcText.getText()) ? 1 : 0)
                || !isZero(stringFields[intConstants[1]].equals(npcText.getText()) ? 1 : 0))) {
            Widget npcName = client.getWidget(WidgetInfo.DIALOG_NPC_NAME);
            Widget npcModel = client.getWidget(WidgetInfo.DIALOG_NPC_HEAD_MODEL);
            if (isNotNull(npcName) && isNotNull(npcModel)) {
                // The head widget's model type must be 2 (intConstants[2]). With any other type,
                // its model id is not compared with patch variants.
                if (notEquals(npcModel.getModelType(), intConstants[2])) {
                    return;
                }

                int modelId = npcModel.getModelId();
                FarmingPatch patch = findPatchByNpcModel(modelId);
                if (isNull(patch)) {
                    return;
                }

                // An already flagged patch is skipped, so while the dialog stays open across
                // ticks, the log and the config write happen only once.
                if (isNonZero(isNpcFlagged(patch) ? 1 : 0)) {
                    return;
                }

                logger.debug(stringFields[intConstants[2]], npcName.getText(), modelId);

                // intConstants[1] is 1, so this stores true.
                setNpcFlag(patch, intConstants[1] != 0);
            }
        }
    }

    /**
     * Passing false removes the entry instead of storing false. isNpcFlagged treats a missing
     * entry and a false value the same way.
     */
    public void setNpcFlag(FarmingPatch patch, boolean flagged) {
        if (isZero(flagged ? 1 : 0)) {
            configManager.unsetRSProfileConfiguration(stringFields[intConstants[3]], getConfigKey(patch));

            return;
        }

        configManager.setRSProfileConfiguration(stringFields[intConstants[4]], getConfigKey(patch), flagged);
    }

    public boolean isNpcFlagged(FarmingPatch patch) {
        // Boolean.TRUE.equals returns false for a missing (null) value, so only a stored true
        // counts as flagged.
        return Boolean.TRUE.equals(configManager.getRSProfileConfiguration(stringFields[intConstants[5]],
                getConfigKey(patch), Boolean.class));
    }

    // Decodes a Base64 string and XORs it with the key
    private static String decodeXor(String base64, String key) {
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();

        // intConstants[0] is 0, so the key is applied from its first char and repeats through the
        // modulo.
        int keyIndex = intConstants[0];
        for (char c : base64.toCharArray()) {
            c ^= keyChars[keyIndex % keyChars.length];
            sb.append(c);
            ++keyIndex;
        }

        return String.valueOf(sb);
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String decryptAes(String base64, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the truncated digest of the given key
    private static String decryptDes(String base64, String key) {
        try {
            // Arrays.copyOf cuts the digest to intConstants[8], which is 8 bytes, the key length
            // DES takes. It would pad with zero bytes if the digest were shorter.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the trace is printed and null is returned, leaving the target
            // stringFields slot null.
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        // intConstants[9] is 9, one slot for each assignment below, covering indices 0 to 8.
        stringFields = new String[intConstants[9]];
        stringFields[intConstants[0]] = decryptAes("", "");
        stringFields[intConstants[1]] = decryptAes("", "");
        stringFields[intConstants[2]] = decryptDes("", "");
        stringFields[intConstants[3]] = decodeXor("", "");
        stringFields[intConstants[4]] = decryptAes("", "");
        stringFields[intConstants[5]] = NpcDialogWatcher.decryptAes("", "");
        stringFields[intConstants[6]] = decryptDes("", "");
        stringFields[intConstants[7]] = decodeXor("", "");
        stringFields[intConstants[8]] = decodeXor("", "");
    }

    private static void initIntConstants() {
        // Evaluated values: [0]=0 (0x11 & ~0x11), [1] to [5] are 1 to 5, [6]=6 (0x0a ^ 0x0c),
        // [7]=7 (0x48 ^ 0x4f), [8]=8, [9]=9.
        intConstants = new int[10];
        intConstants[0] = (0xc ^ 0x1d) & ~(0xd3 ^ 0xc2);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x1f ^ 0x1b;
        intConstants[5] = 0x44 ^ 0x41;
        intConstants[6] = 0x37 ^ 0x3d ^ (0x32 ^ 0x3e);
        intConstants[7] = 0xfc ^ 0xb4 ^ (0x4b ^ 4);
        intConstants[8] = 0xcf ^ 0xc7;
        intConstants[9] = 0x14 ^ 0x1d;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }
}
