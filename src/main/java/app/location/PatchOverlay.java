/*
 * Draws an outline and three text labels over farming patch objects in the area that the task
 * context reports. On each game tick, onGameTick finds the nearest scene object for every patch of
 * the current area and caches it in patchObjects. render is called every frame and draws only from
 * that cache, first for the context's current patch and then for the area's own patch. The label
 * formats come from the strings table, which the static block fills after building the constants
 * table that it indexes into.
 */
package app.location;

import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;

public class PatchOverlay extends Overlay {
    private static String[] strings;

    private final SquireFarmer plugin;
    private final SquireFarmerConfig config;

    private FarmerArea currentArea;

    private static int[] constants;
    private final ModelOutlineRenderer outlineRenderer;
    private final Client client;
    /**
     * Maps each patch to the scene object last found for it. Game ticks write it and rendering
     * reads it, and an entry is dropped when a patch of the current area no longer finds an
     * object.
     */
    private final Map<FarmingPatch, TileObject> patchObjects = new HashMap<>();
    private final TaskContext context;

    private static void initStrings() {
        // There are three slots, at indices 0, 1 and 2 through constants[0], [1] and [5]. They
        // hold the status, stage and time-left formats that drawPatchLabels uses.
        strings = new String[constants[6]];
        strings[constants[0]] = decryptDes("", "");
        strings[constants[1]] = decryptDesNoKey("", "");
        strings[constants[5]] = decodeWithXorKey("", "");
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 20;
        constants[3] = 30;
        constants[4] = 40;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 8;
    }

    public Dimension render(Graphics2D graphics) {
        FarmerArea area = context.getCurrentArea();
        if (isNull(area)) {
            // With no known area there is nothing to draw, and a dynamic overlay that returns null
            // reports no fixed size.
            return null;
        }
        // Each call returns early on its own if the patch is null or not cached, so a missing
        // current patch still lets the area patch draw.
        drawPatchLabels(graphics, context.getCurrentPatch());
        drawPatchLabels(graphics, area.getPatch());
        return null;
    }

    @Inject
    public PatchOverlay(SquireFarmer plugin, SquireFarmerConfig config, TaskContext context, ModelOutlineRenderer outlineRenderer, Client client) {
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
        this.plugin = plugin;
        this.config = config;
        this.context = context;
        this.outlineRenderer = outlineRenderer;
        this.client = client;
    }

    static {
        initConstants();
        // The order matters because initStrings reads constants for its array size and indices, so
        // running it first would hit a null table.
        initStrings();
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isLessThan(int i, int n) {
        return i < n;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    // Decrypts Base64 DES data with a key taken from the first 8 bytes of the key's digest.
    private static String decryptDes(String encryptedBase64, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            // constants[7] is 8, so the digest is cut or padded to 8 bytes, the DES key length.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode constants[5] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[5], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 data with the full digest of the key as the secret key.
    private static String decryptDesNoKey(String encryptedBase64, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs each character with the repeating key.
    private static String decodeWithXorKey(String input, String xorKey) {
        byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        input = new String(decoded, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = xorKey.toCharArray();
        int keyIndex = constants[0];
        char[] inputChars = input.toCharArray();
        int topInput = inputChars.length;
        int i = constants[0];
        while (isLessThan(i, topInput)) {
            char character = inputChars[i];
            // The modulo wraps the key index, so a 3-character key is applied as k0, k1, k2, k0 to
            // a 4-character input.
            result.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    private void drawPatchLabels(Graphics2D painter, FarmingPatch patch) {
        TileObject plant;
        Point canvas = null;
        if (isNull(patch)) return;
        FarmState state = patch.getVarbitState();
        // Patches with no cached object are skipped. Only onGameTick fills the cache, so nothing
        // is drawn in an area before its first tick.
        if (isZero(patchObjects.containsKey(patch) ? constants[1] : constants[0])) {
            return;
        }
        plant = patchObjects.get(patch);
        canvas = plant.getCanvasLocation();
        // A null canvas point means the object has no screen position, so both the outline and the
        // labels are skipped.
        if (isNull(canvas)) return;
        // The outline has width 1 and feather 1 and uses the patch status colour, the same colour
        // as the three labels.
        outlineRenderer.drawOutline(patchObjects.get(patch), constants[1], state.getStatus().getColor(), constants[1]);
        // The labels stack 10 pixels apart at offsets (20,20), (20,30) and (20,40) from the
        // object's canvas point, showing the status name, then the stage, then the time left.
        Point firstLine = canvas.offset(constants[2], constants[2]);
        OverlayUtil.renderTextLocation(painter, firstLine, String.format(strings[constants[0]], new Object[]{state.getStatus().name()}), state.getStatus().getColor());
        Point secondLine = canvas.offset(constants[2], constants[3]);
        OverlayUtil.renderTextLocation(painter, secondLine, String.format(strings[constants[1]], new Object[]{state.getStage()}), state.getStatus().getColor());
        Point thirdLine = canvas.offset(constants[2], constants[4]);
        OverlayUtil.renderTextLocation(painter, thirdLine, String.format(strings[constants[5]], new Object[]{state.getTimeLeft()}), state.getStatus().getColor());
    }

    @Subscribe
    public void onGameTick(GameTick t) {
        currentArea = context.getCurrentArea();
        if (isNull(currentArea)) {
            return;
        }
        FarmingPatch[] patches = currentArea.getPatches();
        int count = patches.length;
        int i = constants[0];
        while (isLessThan(i, count)) {
            FarmingPatch patch = patches[i];
            // Null entries in the patch array are skipped without touching the cache.
            if (isNull(patch)) {
                i++;
                continue;
            }
            TileObject plant = patch.findNearestObject(client);
            if (isNull(plant)) {
                // Removing the entry, rather than keeping the old object, stops render from
                // outlining an object that can no longer be found.
                patchObjects.remove(patch);
            } else {
                patchObjects.put(patch, plant);
            }
            i++;
        }
    }
}
