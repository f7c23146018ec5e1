/*
 * Tracks a fixed set of birdhouses from client varp values, saves each one as a "varp:timestamp"
 * profile setting, and derives an overall state and ready time from them. refreshFromVarps reads
 * every Birdhouse varp when the given point is on plane 0 in a listed region, stores the changed
 * entries, recomputes the aggregate through updateState and saves those entries. loadStates
 * rebuilds the same map from the saved settings. isAvailable treats a house as ready 50 minutes
 * after its recorded timestamp, and countNeededBirdhouses and findNearestTarget build on it;
 * findNearestTarget also keeps its chosen target between calls.
 */
package app.location;

import com.google.common.collect.ImmutableSet;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.Notifier;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.game.ItemManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@Singleton
public class BirdhouseManager
{
	// Decoded once when the class is loaded
	private static final String[] STRINGS = loadStrings();

	/**
	 * Map regions accepted by refreshFromVarps; a point outside them is ignored.
	 */
	public static final ImmutableSet<Integer> regionIds = ImmutableSet.of(
		14650, 14651, 14652, 14906, 14907, 15162, 15163);

	public static final ImmutableSet<Integer> varpIds = ImmutableSet.of(14650,
		14651, 14652, 14906,
		14908);

	/**
	 * 50 minutes is 3000 seconds, which is added to a stored timestamp to get that house's
	 * completion time.
	 */
	public static final int durationSeconds = (int) Duration.ofMinutes(50).getSeconds();
	@Getter
	private final Set<Birdhouse> ignoredBirdhouses = new HashSet<>();
	@Getter
	private final Set<Birdhouse> seededBirdhouses = new HashSet<>();
	@Getter
	private final ConcurrentMap<Birdhouse, BirdHouseData> birdhouseStates = new ConcurrentHashMap<>();
	@Getter
	private BirdhouseState state = BirdhouseState.UNKNOWN;
	@Getter
	private long readyEpochSecond = -1L;
	/**
	 * Target that findNearestTarget keeps from one call to the next.
	 */
	private Birdhouse currentBirdhouse;

	private final Client client;
	private final ItemManager itemManager;
	private final ConfigManager configManager;
	private final Notifier notifier;
	private final SquireFarmerConfig config;

	@Inject
	private BirdhouseManager(final Client client, final ItemManager itemManager,
							 final ConfigManager configManager,
							 final Notifier notifier, final SquireFarmerConfig config)
	{
		this.client = client;
		this.itemManager = itemManager;
		this.configManager = configManager;
		this.notifier = notifier;
		this.config = config;
	}

	/**
	 * Fills the eight slots in a fixed order using both ciphers; a failing slot is left null
	 * instead of stopping class loading.
	 */
	private static String[] loadStrings()
	{
		final String[] strings = new String[8];
		strings[0] = decryptDes("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptBlowfish("", "");
		strings[3] = decryptBlowfish("", "sIdte");
		strings[4] = decryptBlowfish("", "");
		strings[5] = decryptDes("", "");
		strings[6] = decryptDes("", "");
		strings[7] = decryptBlowfish("", "");
		return strings;
	}

	/**
	 * Hashes the UTF-8 key to get the Blowfish key, then Base64-decodes the data, decrypts it and
	 * reads the result as UTF-8; any exception prints a stack trace and returns null.
	 */
	private static String decryptBlowfish(final String data, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like decryptBlowfish, but keeps only the first 8 bytes of the digest, the key length
	 * DES takes.
	 */
	private static String decryptDes(final String data, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isNonPositive(long value) {
		return value <= 0;
	}

	private static boolean isPositive(long value) {
		return value > 0;
	}

	private static boolean isGreater(int value, int threshold) {
		return value > threshold;
	}

	/**
	 * These three comparisons return -1, 0 or 1, so a result of 0 or less means a is not later
	 * than b.
	 */
	private static int compareExpiry(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	private static int compareReadyTime(long currentTime, long thresholdTime) {
		return currentTime < thresholdTime ? -1 : currentTime == thresholdTime ? 0 : 1;
	}

	private static int compareLongsAscending(long a, long b) {
		return a < b ? -1 : a == b ? 0 : 1;
	}

	/**
	 * Returns false for a house with no data, even when timers are ignored. Otherwise a house is
	 * ready once timestamp + 3000 <= now: a timestamp of 1000 and a now of 4000 give 4000 <= 4000,
	 * so it is ready.
	 */
	public boolean isAvailable(final Birdhouse location)
	{
		final BirdHouseData data = this.birdhouseStates.get(location);
		if (isNull(data))
		{
			return false;
		}
		// With timers ignored, every birdhouse that is not marked as ignored counts as ready
		if (this.config.birdhouses_ignoreTimers() && !this.ignoredBirdhouses.contains(location))
		{
			return true;
		}

		final long completionTime = data.getTimestamp() + durationSeconds;
		if (isNonPositive(compareExpiry(completionTime, Instant.now().getEpochSecond())))
		{
			// Removing the house here lets the ignore-timers shortcut apply to it again on later
			// calls.
			this.ignoredBirdhouses.remove(location);
			return true;
		}

		return false;
	}

	public boolean refreshFromVarps(final WorldPoint location)
	{
		boolean atLeastOneUpdated = false;
		if (!regionIds.contains(location.getRegionID()) || location.getPlane() != 0)
		{
			return false;
		}

		final Map<Birdhouse, BirdHouseData> varpSources = new HashMap<>();
		// Every house changed in this pass gets the same timestamp, and so the same completion
		// time.
		long timestamp = Instant.now().getEpochSecond();
		int emptyCount = 0;

		// A house with no stored data has prev -1, so its first reading always counts as a change.
		for(final Birdhouse house : Birdhouse.values()) {
			final int varp = this.client.getVarpValue(house.getVarpId());
			final int prev = this.birdhouseStates.get(house) == null ? -1 : this.birdhouseStates.get(house).getVarp();

			if (isNotEqualInt(varp, prev))
			{
				final BirdHouseData newVal = new BirdHouseData(house, varp, timestamp);
				varpSources.put(house, newVal);
				atLeastOneUpdated = true;
			}

			// Counts houses that went from a positive varp to zero or less; three or more in one
			// pass drop the whole batch, so nothing is stored or saved.
			if (isNonPositive(varp) && isPositive(prev))
				emptyCount++;
		}

		if (isGreater(emptyCount, 2))
			return false;

		if (atLeastOneUpdated)
		{
			// The map is stored first so updateState sees the new values; only the changed entries
			// are saved.
			this.birdhouseStates.putAll(varpSources);
			this.updateState();
			this.saveStates(varpSources);
		}

		return atLeastOneUpdated;
	}

	private void saveStates(Map<Birdhouse, BirdHouseData> varpSources)
	{
		for (BirdHouseData data: varpSources.values())
		{
			// The key is "birdhouse." plus the varp id; a varp of 5 seen at 1700 is saved as
			// "5:1700", the shape loadStates parses.
			final String varpDataStrKey = "birdhouse." + data.getSpace().getVarpId();
			final String varpDataStrVal = data.getVarp() + ":" + data.getTimestamp();

			this.configManager.setRSProfileConfiguration(STRINGS[5], varpDataStrKey, varpDataStrVal);
		}
	}

	public boolean completeIfFinished()
	{
		// The state changes only once now is strictly past readyEpochSecond, and because it then
		// leaves IN_PROGRESS, this fires once per cycle and returns true only at that step.
		if (this.state == BirdhouseState.IN_PROGRESS && compareReadyTime(this.readyEpochSecond, Instant.now().getEpochSecond()) < 0)
		{
			this.state = BirdhouseState.COMPLETED;
			this.readyEpochSecond = 0;
			final Boolean shouldNotify = this.configManager.getRSProfileConfiguration(STRINGS[2], STRINGS[3], boolean.class);
			// A missing setting counts as false, so no notification is sent.
			if ((shouldNotify != null) && shouldNotify)
			{
				this.notifier.notify(STRINGS[4]);
			}

			return true;
		}

		return false;
	}

	private static boolean isNotEqualInt(int a, int b) {
		return a != b;
	}

	public TileObject findBirdhouseObject(final Birdhouse location)
	{
		// A null-named object never matches; otherwise a name matches if its lowercase form
		// contains one table string or it equals another exactly.
		return TileObjects.getFirstAt(location.getLocation(), x ->
			!isNull(x.getName()) && (x.getName().toLowerCase().contains(STRINGS[6])
				|| x.getName().equals(STRINGS[7])));
	}

	/**
	 * A house with no data reads as Seed.EMPTY; otherwise Seed.fromVarp maps the stored varp.
	 */
	public Seed getBirdhouseState(final Birdhouse house)
	{
		final BirdHouseData data = this.birdhouseStates.get(house);
		if (isNull(data))
		{
			return Seed.EMPTY;
		}
		return Seed.fromVarp(data.getVarp());
	}

	private void updateState()
	{
		if (this.birdhouseStates.isEmpty())
		{
			this.state = BirdhouseState.UNKNOWN;
			this.readyEpochSecond = -1;
			return;
		}

		boolean hasNoSeeds = true;
		long completionTime = 0;
		// Completion is the latest timestamp + 3000 among SEEDED houses: seeds at 1000 and 1500
		// give 4500, which is IN_PROGRESS while now is below 4500. If no house is SEEDED but one
		// is not EMPTY, completion stays 0 and the state becomes COMPLETED.
		for (final BirdHouseData data : this.birdhouseStates.values())
		{
			final Seed state = Seed.fromVarp(data.getVarp());
			if (state != Seed.EMPTY)
			{
				hasNoSeeds = false;
			}

			if (state == Seed.SEEDED)
			{
				completionTime = Math.max(completionTime, data.getTimestamp() + durationSeconds);
			}
		}

		if (hasNoSeeds)
		{
			this.state = BirdhouseState.EMPTY;
			this.readyEpochSecond = 0;
		}
		else if (isNonPositive(compareLongsAscending(completionTime, Instant.now().getEpochSecond())))
		{
			this.state = BirdhouseState.COMPLETED;
			this.readyEpochSecond = 0;
		}
		else
		{
			this.state = BirdhouseState.IN_PROGRESS;
			this.readyEpochSecond = completionTime;
		}
	}

	public void loadStates()
	{
		// Clearing first means houses with no saved entry stay absent.
		this.birdhouseStates.clear();
		for (final Birdhouse house : Birdhouse.values())
		{
			final String varpDataStrKey = "birdhouse." + house.getVarpId();
			final String varpDataStr = this.configManager.getRSProfileConfiguration(STRINGS[0], varpDataStrKey);
			if (isNotNull(varpDataStr))
			{
				final String[] varpDataSplit = varpDataStr.split(STRINGS[1]);
				// An entry that does not split into exactly two parts, or that has a non-numeric
				// part, is skipped.
				if (isEqualInt(varpDataSplit.length, 2)) {
					try
					{
						int i = 0;
						final int varp = Integer.parseInt(varpDataSplit[i++]);
						final long timestamp = Long.parseLong(varpDataSplit[i++]);
						this.birdhouseStates.put(house, new BirdHouseData(house, varp, timestamp));
					}
					catch (final NumberFormatException e)
					{
						// ignore item
					}

				}
			}
		}

		this.updateState();
	}

	public int countNeededBirdhouses()
	{
		int numBirdhouses = 0;
		for (final Birdhouse house : Birdhouse.values())
		{
			// Counts houses that are available and either SEEDED or EMPTY.
			if (this.isAvailable(house) && (getBirdhouseState(house) == Seed.SEEDED || getBirdhouseState(house) == Seed.EMPTY)) {
				numBirdhouses++;
			}

		}

		// Birdhouses already in the inventory reduce the number still needed
		int minBirdhouses = 0;
		int numBirdhousesInInv = Inventory.getCount(this.config.birdhouse_type().getItemId(), this.config.birdhouse_type().getAltItemId());

		// Birdhouse items of either configured item id count against the total, floored at zero: 4
		// needed with 1 carried returns 3, and with 5 carried returns 0.
		return Math.max(minBirdhouses, numBirdhouses - numBirdhousesInInv);

	}

	// Picks the closest birdhouse that is ready or not seeded, and drops it once it is seeded and not ready
	public Birdhouse findNearestTarget()
	{
		// Picks the house nearest the local player by straight-line distance among those that are
		// available or not seeded; the target stays null if none qualify. The single | and &
		// evaluate both sides every time.
		if (isNull(this.currentBirdhouse))
		{
			final Player player = Players.getLocal();
			Stream.of(Birdhouse.values())
				.filter(birdhouse -> this.isAvailable(birdhouse) | getBirdhouseState(birdhouse) != Seed.SEEDED)
				.min(Comparator.comparingDouble(x -> x.getLocation().distanceToHypotenuse(player.getWorldLocation())))
				.ifPresent(x -> this.currentBirdhouse = x);
		}
		else if (!isAvailable(this.currentBirdhouse) & getBirdhouseState(this.currentBirdhouse) == Seed.SEEDED)
		{
			// Clearing the target here returns null on this call; a new target is chosen on the
			// next call.
			this.currentBirdhouse = null;
		}

		return this.currentBirdhouse;
	}

	private static boolean isEqualInt(int a, int b) {
		return a == b;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

}
