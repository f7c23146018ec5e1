/*
 * Models one farming patch: its name, varbit id, crop type, optional variant index, and the
 * FarmerArea it belongs to. The area is not set by either constructor; it comes later through
 * setRegion. Live patch state is read by passing the varbit's current value to the crop type's
 * getState. The patch's game object is found either by action text plus a varbit match, or by
 * object name for compost types. A static string table, filled when the class loads, supplies the
 * action text and the values accepted by the public name filter.
 */
package app.location;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

public class FarmingPatch {
    // Encoded string table, decoded once at class load
    private static final String[] STRINGS = {
            decodeXor("", ""),
            decodeDes("", ""),
            decodeBlowfish("", ""),
            decodeDes("", "")
    };

    private final Crop patchType;
    private final String name;
    /**
     * Null after construction until setRegion runs; getRegionKey and getPatchKind dereference it.
     */
    private FarmerArea region;
    private final int varbitId;
    /**
     * Stays -1 for patches built with the three-argument constructor.
     */
    private int variantIndex = -1;

    /**
     * The empty string forces text concatenation, so the area key and varbit id are joined, not
     * added; a key "X" with varbit 12 gives "X12".
     */
    public String getRegionKey() {
        return region.getKey() + "" + varbitId;
    }

    public FarmingPatch(String name, int varbitId, Crop patchType) {
        this.name = name;
        this.varbitId = varbitId;
        this.patchType = patchType;
    }

    /**
     * Delegates to the three-argument constructor, then replaces the -1 default with the given
     * variant.
     */
    public FarmingPatch(String name, int varbitId, Crop patchType, int variant) {
        this(name, varbitId, patchType);
        variantIndex = variant;
    }

    public Region getPatchKind() {
        return Region.fromKey(region.getKey());
    }

    /**
     * Vars.getBit reads the varbit's current value, and the crop type translates it into a
     * FarmState.
     */
    public FarmState getVarbitState() {
        return patchType.getState(Vars.getBit(varbitId));
    }

    /**
     * Compost and giant compost are found by object name. Other crops need the nearest object
     * whose actions include the first table entry and whose definition carries this patch's
     * varbit, so patches with the same action are told apart.
     */
    public TileObject findNearestObject(Client client) {
        if (patchType != Crop.COMPOST && !(patchType == Crop.GIANT_COMPOST)) {
            return TileObjects.getNearest(o -> o.hasAction(ac -> STRINGS[0].equals(ac)) && client.getObjectDefinition(o.getId()).getVarbitId() == varbitId);
        } else {
            return TileObjects.getNearest(patchType.getObjectName());
        }
    }

    /**
     * Null names are rejected before any comparison; a name passes when it equals any of the last
     * three table entries.
     */
    public static final Predicate<String> nameFilter = name -> name != null && (name.equals(STRINGS[1]) || name.equals(STRINGS[2]) || name.equals(STRINGS[3]));

    /**
     * Base64-decodes the input, then XORs each character with the key, cycling by index modulo key
     * length; a 5-character input with a 2-character key uses key characters 0, 1, 0, 1, 0.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * The key is a digest of the key text cut to 8 bytes, the DES key size. Any failure prints the
     * stack trace and returns null, leaving a null table entry.
     */
    private static String decodeDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same scheme as decodeDes, except the whole digest is used as the Blowfish key without
     * truncation.
     */
    private static String decodeBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "FarmingPatch(name=" + this.getName() + ", implementation=" + this.getPatchType() + ", region=" + this.getRegion() + "";
    }

    public String getName() {
        return this.name;
    }

    public Crop getPatchType() {
        return this.patchType;
    }

    public FarmerArea getRegion() {
        return this.region;
    }

    public int getVarbitId() {
        return this.varbitId;
    }

    public int getVariantIndex() {
        return this.variantIndex;
    }

    /**
     * Call this before getRegionKey or getPatchKind.
     */
    public void setRegion(FarmerArea region) {
        this.region = region;
    }
}
