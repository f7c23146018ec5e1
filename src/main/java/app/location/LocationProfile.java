/*
 * Holds one region's per-crop patch settings and answers, for a given farming patch, whether a
 * location is configured and which one. load reads each field from the ConfigManager under a key
 * built from the lowercased region name plus an entry from the static string table. The static
 * initializer must fill that table before any load or allotment lookup. pickSource maps a patch's
 * crop type to the matching field; hasLocation and getLocation go through it, while isBlocked
 * repeats the same crop-type split. Instances are immutable value objects, with equality and
 * hashing over all nine fields.
 */
package app.location;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Value;
import net.runelite.client.config.ConfigManager;

@Value
public class LocationProfile
{
	boolean enabled;
	HerbType herbType;
	Spot north;
	Spot south;
	FlowerSpot flower;
	BushSpot bush;
	GrapeSpot grapes;
	SeaweedSpot seaweed;

	/**
	 * Boxed so an unset value can stay null; isBinSet reads null as false.
	 */
	Boolean bin;

	/**
	 * HERB returns herbType, so HerbType must itself be a Source. For ALLOTMENT the patch name
	 * decides: a name containing table entry 10 picks north, any other name picks south, and a
	 * null name gives null. Crop types not listed also give null.
	 */
	private Source pickSource(FarmingPatch patch)
	{
		switch (patch.getPatchType())
		{
			case HERB: return herbType;
			case FLOWER: return flower;
			case ALLOTMENT:
			{
				if (null == patch.getName()) return null;
				return patch.getName().contains(stringConstants[intConstants[10]]) ? north : south;
			}
			case BUSH: return bush;
			case GRAPES: return grapes;
			case SEAWEED: return seaweed;
			default: return null;
		}
	}

	/**
	 * True only when the profile is enabled, a source applies to the patch and that source has a
	 * non-null location. A disabled profile reports false even when its fields are set.
	 */
	public boolean hasLocation(FarmingPatch patch)
	{
		Source source = pickSource(patch);
		return enabled && nonNull(source) && nonNull(source.getLocation());
	}

	/**
	 * Unlike hasLocation, this ignores the enabled flag and returns null when no source applies.
	 */
	public Location getLocation(FarmingPatch patch)
	{
		return resolve(pickSource(patch));
	}

	/**
	 * Reports whether a field is set for the patch's crop, whatever the enabled flag is and
	 * whether that field has a location. For allotments the name is tested against table entry 11,
	 * and a null name gives false.
	 */
	public boolean isBlocked(FarmingPatch patch)
	{
		Crop type = patch.getPatchType();
		if (Crop.ALLOTMENT == type)
			return nonNull(patch.getName()) && (patch.getName().contains(stringConstants[intConstants[11]]) ? nonNull(north) : nonNull(south));
		return (Crop.HERB == type && !isNull(herbType))
			|| (Crop.FLOWER == type && !isNull(flower))
			|| (Crop.BUSH == type && !isNull(bush))
			|| (Crop.GRAPES == type && !isNull(grapes))
			|| (Crop.SEAWEED == type && nonNull(seaweed));
	}

	/**
	 * Lets getLocation return null for a missing source instead of throwing.
	 */
	private Location resolve(Source source)
	{
		return isNull(source) ? null : source.getLocation();
	}

	/**
	 * Null-safe unboxing: an unset bin reads as false rather than throwing on auto-unboxing.
	 */
	public boolean isBinSet()
	{
		return nonNull(bin) && bin;
	}

	/**
	 * Only enabled is coerced: Boolean.TRUE.equals turns a null or false value into false. Every
	 * other field keeps whatever readConfig returns, including null.
	 */
	public static LocationProfile load(ConfigManager cfg, Region region)
	{
		// The prefix is the first half of every key; for example, a region whose toString is "ABC"
		// reads keys starting with "abc".
		String prefix = region.toString().toLowerCase();

		boolean enabled = Boolean.TRUE.equals(readConfig(cfg, prefix, stringConstants[intConstants[0]], Boolean.class));
		HerbType herbType = readConfig(cfg, prefix, stringConstants[intConstants[1]], HerbType.class);
		FlowerSpot flower = readConfig(cfg, prefix, stringConstants[intConstants[2]], FlowerSpot.class);
		Spot north = readConfig(cfg, prefix, stringConstants[intConstants[3]], Spot.class);
		Spot south = readConfig(cfg, prefix, stringConstants[intConstants[4]], Spot.class);
		BushSpot bush = readConfig(cfg, prefix, stringConstants[intConstants[5]], BushSpot.class);
		SeaweedSpot seaweed = readConfig(cfg, prefix, stringConstants[intConstants[6]], SeaweedSpot.class);
		GrapeSpot grapes = readConfig(cfg, prefix, stringConstants[intConstants[7]], GrapeSpot.class);

		Boolean bin = readConfig(cfg, prefix, stringConstants[intConstants[8]], Boolean.class);

		// The arguments follow the constructor's order, not the order of the reads above, so north
		// and south come before flower here.
		return new LocationProfile(
			enabled, herbType, north, south, flower, bush, grapes, seaweed,
			bin
		);
	}

    /**
     * Checks enabled first, then each reference field in turn. A null field equals only null;
     * otherwise the field's own equals decides.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof LocationProfile)) return false;
        LocationProfile other = (LocationProfile) o;
        if (isEnabled() != other.isEnabled()) return false;
        Boolean thisBin = this.getBin();
        Boolean otherBin = other.getBin();
        if (isNull(thisBin)) {
            if (nonNull(otherBin)) return false;
        } else if (!thisBin.equals(otherBin)) return false;
        HerbType thisHerbType = this.getHerbType();
        HerbType otherHerbType = other.getHerbType();
        if (isNull(thisHerbType)) {
            if (nonNull(otherHerbType)) return false;
        } else if (!thisHerbType.equals(otherHerbType)) return false;
        Spot thisNorth = this.getNorth();
        Spot otherNorth = other.getNorth();
        if (isNull(thisNorth)) {
            if (nonNull(otherNorth)) return false;
        } else if (!thisNorth.equals(otherNorth)) return false;
        Spot thisSouth = this.getSouth();
        Spot otherSouth = other.getSouth();
        if (isNull(thisSouth)) {
            if (nonNull(otherSouth)) return false;
        } else if (!thisSouth.equals(otherSouth)) return false;
        FlowerSpot thisFlower = this.getFlower();
        FlowerSpot otherFlower = other.getFlower();
        if (isNull(thisFlower)) {
            if (nonNull(otherFlower)) return false;
        } else if (!thisFlower.equals(otherFlower)) return false;
        BushSpot thisBush = this.getBush();
        BushSpot otherBush = other.getBush();
        if (isNull(thisBush)) {
            if (nonNull(otherBush)) return false;
        } else if (!thisBush.equals(otherBush)) return false;
        GrapeSpot thisGrapes = this.getGrapes();
        GrapeSpot otherGrapes = other.getGrapes();
        if (isNull(thisGrapes)) {
            if (nonNull(otherGrapes)) return false;
        } else if (!thisGrapes.equals(otherGrapes)) return false;
        SeaweedSpot thisSeaweed = this.getSeaweed();
        SeaweedSpot otherSeaweed = other.getSeaweed();
        if (isNull(thisSeaweed)) {
            if (nonNull(otherSeaweed)) return false;
        } else if (!thisSeaweed.equals(otherSeaweed)) return false;
        return true;
    }

    /**
     * Folds each field into result with multiplier 59: enabled adds 79 for true or 97 for false,
     * and a null field adds 43. For example, with enabled true and everything else null:
     * 1*59+79=138, then 138*59+43=8185, and so on for the seven remaining fields. It uses the same
     * fields as equals, so equal profiles hash alike.
     */
    @Override
    public int hashCode()
    {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isEnabled() ? 79 : 97);
        Boolean bin = this.getBin();
        result = result * PRIME + (isNull(bin) ? 43 : bin.hashCode());
        HerbType herbType = this.getHerbType();
        result = result * PRIME + (isNull(herbType) ? 43 : herbType.hashCode());
        Spot north = this.getNorth();
        result = result * PRIME + (isNull(north) ? 43 : north.hashCode());
        Spot south = this.getSouth();
        result = result * PRIME + (isNull(south) ? 43 : south.hashCode());
        FlowerSpot flower = this.getFlower();
        result = result * PRIME + (isNull(flower) ? 43 : flower.hashCode());
        BushSpot bush = this.getBush();
        result = result * PRIME + (isNull(bush) ? 43 : bush.hashCode());
        GrapeSpot grapes = this.getGrapes();
        result = result * PRIME + (isNull(grapes) ? 43 : grapes.hashCode());
        SeaweedSpot seaweed = this.getSeaweed();
        result = result * PRIME + (isNull(seaweed) ? 43 : seaweed.hashCode());
        return result;
    }

    /**
     * Lists the fields in declaration order, printing nulls as "null".
     */
    @Override
    public String toString()
    {
        return "LocationProfile(enabled=" + this.isEnabled() + ", herbType=" + this.getHerbType() + ", north=" + this.getNorth() + ", south=" + this.getSouth() + ", flower=" + this.getFlower() + ", bush=" + this.getBush() + ", grape=" + this.getGrapes() + ", seaweed=" + this.getSeaweed() + ", bin=" + this.getBin() + "";
    }

    /**
     * Stores references as given, with no copying or checks, so any reference field may be null.
     */
    public LocationProfile(boolean enabled, HerbType herbType, Spot north, Spot south, FlowerSpot flower, BushSpot bush, GrapeSpot grapes, SeaweedSpot seaweed, Boolean bin)
    {
        this.enabled = enabled;
        this.herbType = herbType;
        this.north = north;
        this.south = south;
        this.flower = flower;
        this.bush = bush;
        this.grapes = grapes;
        this.seaweed = seaweed;
        this.bin = bin;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public HerbType getHerbType()
    {
        return this.herbType;
    }

    public Spot getNorth()
    {
        return this.north;
    }

    public Spot getSouth()
    {
        return this.south;
    }

    public FlowerSpot getFlower()
    {
        return this.flower;
    }

    public BushSpot getBush()
    {
        return this.bush;
    }

    public GrapeSpot getGrapes()
    {
        return this.grapes;
    }

    public SeaweedSpot getSeaweed()
    {
        return this.seaweed;
    }

    public Boolean getBin()
    {
        return this.bin;
    }

    /**
     * String table shared by load, readConfig, pickSource and isBlocked; every lookup goes through
     * an intConstants index.
     */
    private static String[] stringConstants;
	/**
	 * Entries 0 to 11 are used as positions in the string table.
	 */
	private static int[] intConstants;

	static {
		// Must run first, because initStringConstants takes its array size and every index from
		// intConstants.
		initIntConstants();
		initStringConstants();
	}
	private static boolean isLess(int a, int b) {
		return a < b;
	}
	/**
	 * Looks the value up in the group held at table entry 9, under the key prefix followed by key;
	 * the empty-string concatenation leaves the key unchanged. ConfigManager converts the stored
	 * value to the requested type.
	 */
	private static <T> T readConfig(ConfigManager cfg, String prefix, String key, Class<T> type) {
		return cfg.getConfiguration(stringConstants[intConstants[9]], prefix + "" + key, type);
	}
	private static boolean nonNull(Object obj) {
		return obj != null;
	}
	/**
	 * Hashes the secret's UTF-8 bytes and trims or zero-pads the digest to intConstants[8] = 8
	 * bytes for the DES key. It then decrypts the Base64-decoded text and reads the result as
	 * UTF-8.
	 */
	private static String decryptDes(String encryptedText, String secretKey) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance(""
					).digest(secretKey.getBytes(StandardCharsets.UTF_8
					)), intConstants[8]), "DES"
			);
			Cipher cipher = Cipher.getInstance("DES"
			);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8
			))), StandardCharsets.UTF_8
			);
		} catch (Exception exception) {
			// Any failure is printed and swallowed, so the caller gets null rather than an
			// exception.
			exception.printStackTrace();
		}
		return null;
	}
	/**
	 * Same flow as decryptDes, but the whole digest is the Blowfish key with no trimming; a
	 * failure likewise gives null.
	 */
	private static String decryptBlowfish(String encryptedText, String secretKey) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance(""
					).digest(secretKey.getBytes(StandardCharsets.UTF_8
					)), "Blowfish"
			);
			Cipher cipher = Cipher.getInstance("Blowfish"
			);
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8
			))), StandardCharsets.UTF_8
			);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
	private static boolean isNull(Object obj) {
		return obj == null;
	}
	/**
	 * Base64-decodes the text into a UTF-8 string, then XORs each char with a key char, cycling
	 * through the key. For example, with a three-char key the char at index 3 uses key char 0
	 * again.
	 */
	private static String decodeXor(String encryptedText, String secretKey) {
		encryptedText = new String(
				Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8
				)), StandardCharsets.UTF_8
		);
		StringBuilder result = new StringBuilder();
		char[] secretKeyArray = secretKey.toCharArray();
		// keyIndex advances in step with i, so it always equals i, and the modulo alone makes the
		// key repeat.
		int keyIndex = intConstants[0];
		char[] encryptedTextArray = encryptedText.toCharArray();
		int textLength = encryptedTextArray.length;
		for (int i = intConstants[0]; isLess(i, textLength); i++) {
			char encryptedChar = encryptedTextArray[i];
			result.append((char) (encryptedChar
					^ secretKeyArray[keyIndex % secretKeyArray.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
	/**
	 * Entries 0 to 11 equal their own index and serve as string-table positions. Entries 12 to 15
	 * hold the same 59, 79, 97 and 43 that hashCode writes inline, and entry 16 holds 12, the
	 * string-table size.
	 */
	private static void initIntConstants() {
		intConstants = new int[17];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
		intConstants[11] = 11;
		intConstants[12] = 59;
		intConstants[13] = 79;
		intConstants[14] = 97;
		intConstants[15] = 43;
		intConstants[16] = 12;
	}
	// Decodes the string table once at class load.
	private static void initStringConstants() {
		// The size comes from intConstants[16] = 12, which matches slots 0 through 11 filled
		// below. A DES or Blowfish failure leaves its slot null rather than stopping class
		// loading.
		stringConstants = new String[intConstants[16]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[1]] = decodeXor("", "");
		stringConstants[intConstants[2]] = decryptBlowfish("", "");
		stringConstants[intConstants[3]] = decryptDes("", "");
		stringConstants[intConstants[4]] = decryptBlowfish("", "");
		stringConstants[intConstants[5]] = decryptBlowfish("", "");
		stringConstants[intConstants[6]] = decodeXor("", "");
		stringConstants[intConstants[7]] = decryptBlowfish("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = decryptDes("", "");
		stringConstants[intConstants[10]] = decryptDes("", "");
		stringConstants[intConstants[11]] = decryptDes("", "");
	}
}
