/*
 * Records which farming patch the player has just treated with compost or the fertile-soil spell,
 * and stores a compost type per patch in the RuneLite profile config. onMenuAction filters clicks
 * through isPatchAction, resolves the clicked object to a FarmingPatch through NpcLocator areas
 * and a varbit match, and puts a PatchEntry that expires 30 seconds later into the shared entries
 * map. removeExpired drops stale entries, and onGameStateChanged empties the map whenever the game
 * leaves the logged-in states. parseType maps a text string to a BucketType, and saveType and
 * loadType persist that type under the patch's region key. The static block must run initInts
 * before initStrings, because every string slot and pattern is looked up through ints.
 */
package app.location;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableSet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.ObjectComposition;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.events.MenuActionProcessed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class PatchTracker {
    private static final Duration entryLifetime;
    private final ConfigManager configManager;
    private static final Logger log;
    private static String[] strings;
    private static int[] ints;
    /**
     * Holds at most one pending entry per patch, so a later click on the same patch replaces the
     * earlier entry. Package visibility lets tests read it directly.
     */
    @VisibleForTesting
    final Map<FarmingPatch, PatchEntry> entries = new HashMap<>();

    private static final Pattern validPattern;
    private static final Pattern containsPattern;
    private static final Pattern formatPattern;
    private static final Pattern excludePattern;
    private static final ImmutableSet<Integer> compostItemIds;
    private final NpcLocator npcLocator;
    private final Client client;
    static {
        // initInts must come first: initStrings sizes its array with ints[19] and indexes it
        // through ints, and the patterns below read strings at those indices.
        initInts();
        initStrings();
        log = LoggerFactory.getLogger(PatchTracker.class);
        entryLifetime = Duration.ofSeconds(30L);
        validPattern = Pattern.compile(strings[ints[11]]);
        containsPattern = Pattern.compile(strings[ints[12]]);
        formatPattern = Pattern.compile(strings[ints[13]]);
        excludePattern = Pattern.compile(strings[ints[14]]);
        // Item ids compared with the selected widget's item in isPatchAction.
        compostItemIds = ImmutableSet.of(ints[15], ints[16], ints[17], ints[18]);
    }
    /**
     * Object options one to five count only when the menu option text equals strings[ints[10]].
     * Using a selected widget on an object counts when the widget holds one of the compostItemIds
     * items or is the Lunar Fertile Soil spell. Every other opcode returns false.
     */
    private boolean isPatchAction(MenuActionProcessed e) {
        switch (e.getOpcode()) {
            case GAME_OBJECT_FIRST_OPTION:
                case GAME_OBJECT_SECOND_OPTION:
                case GAME_OBJECT_THIRD_OPTION:
                case GAME_OBJECT_FOURTH_OPTION:
                case GAME_OBJECT_FIFTH_OPTION:
                return strings[ints[10]].equals(e.getOption());
            case WIDGET_TARGET_ON_GAME_OBJECT: {
                final Widget selected = client.getSelectedWidget();
                assert selected != null;
                return compostItemIds.contains(selected.getItemId()) || selected.getId() == WidgetInfo
                        .SPELL_LUNAR_FERTILE_SOIL
                        .getPackedId();
            }
        }
        return false;
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged e) {
        // LOADING is kept with LOGGED_IN so that scene loads while logged in keep pending entries.
        // Any other state clears the map.
        switch (e.getGameState()) {
            case LOGGED_IN:
                case LOADING:
                break;
            default:
                this.entries.clear();
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private void removeExpired() {
        // Removes through the values view, so the map entries go too. An entry whose expiry equals
        // the current instant is kept, because isAfter is strict.
        this.entries.values().removeIf(entry -> Instant.now().isAfter(entry.getExpiry()));
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    public void saveType(final FarmingPatch patch, final BucketType compostType) {
        PatchTracker.log.debug(strings[ints[5]], compostType, patch);
        // A null type removes the stored key instead of writing a value.
        if (isNull(compostType)) {
            this.configManager.unsetRSProfileConfiguration(strings[ints[6]], profileKey(patch));
        }
        else {
            this.configManager.setRSProfileConfiguration(strings[ints[7]], profileKey(patch),
                    compostType);
        }
    }

    /**
     * Uses the string form of the region key, so patches that share a region key share one stored
     * value.
     */
    private static String profileKey(final FarmingPatch patch) {
        return patch.getRegionKey() + "";
    }

    public BucketType loadType(final FarmingPatch patch) {
        return this.configManager.getRSProfileConfiguration(strings[ints[8]], profileKey
                (patch), BucketType.class);
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    /**
     * Returns null unless the input contains strings[ints[0]] and one of four patterns succeeds.
     * The named group's value then picks the type: a match with strings[ints[3]] gives
     * ULTRACOMPOST, a match with strings[ints[4]] gives SUPERCOMPOST, and any other value gives
     * COMPOST.
     */
    static BucketType parseType(final String input) {
        if (isZero(input.contains(strings[ints[0]]) ? 1 : 0)) {
            return null;
        }
        Matcher matcher = PatchTracker.validPattern.matcher(input);
        // Evaluation short-circuits, so the patterns are tried in order and matcher ends as the
        // first one that succeeded. containsPattern uses find, which accepts a match anywhere in
        // the input, while the other three must match the whole input.
        if (isZero(matcher.matches() ? 1 : 0) && isZero((matcher = PatchTracker.containsPattern.matcher(input))
                .find() ? 1 : 0) && isZero((matcher = PatchTracker.formatPattern.matcher(input)).matches() ? 1 : 0) && !isNonZero((matcher = PatchTracker.excludePattern.matcher(input)).matches() ? 1 : 0)) {
            return null;
        }
        // Matcher.group with a name throws IllegalArgumentException when the pattern defines no
        // such group, so each of the four patterns needs the group strings[ints[1]].
        final String value = matcher.group(strings[ints[1]]);
        // Starts at -1 (ints[2]), which falls through to the COMPOST default when neither string
        // below matches.
        int n = ints[2];
        // The hash case only narrows the candidates; equals confirms the match, so a different
        // string with the same hash still ends as COMPOST.
        switch (value.hashCode()) {
            case 111384492:
                if (isNonZero(value.equals(strings[ints[3]]) ? 1 : 0)) {
                    n = ints[0];
                }
                break;
            case 109801339:
                if (isNonZero(value.equals(strings[ints[4]]) ? 1 : 0)) {
                    n = ints[1];
                }
                break;
        }
        switch (n) {
            case 0:
                return BucketType.ULTRACOMPOST;
            case 1:
                return BucketType.SUPERCOMPOST;
            default:
                return BucketType.COMPOST;
        }
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    // True when the local player stands on or next to the footprint of the entry's patch object.
    private boolean hasPatchObject(final PatchEntry entry) {
        final LocalPoint localLocation = LocalPoint.fromWorld(this.client, entry.getLocation());
        if (isNull(localLocation)) {
            // Returns false when the entry's location lies outside the loaded scene.
            return ints[0] != 0;
        }
        final int varbitId = entry.getPatch().getVarbitId();
        GameObject patchObject = null;
        // Scans the game objects on the entry's tile on the current plane; null slots are skipped,
        // and the first object whose definition shares the patch varbit is used.
        for (final GameObject object : this.client.getScene().getTiles()[this.client.getPlane()][localLocation.getSceneX()][localLocation.getSceneY()].getGameObjects()) {
            if (!isNotNull(object) || !isEqual(this.client.getObjectDefinition(object.getId()).getVarbitId(), varbitId)) {
                continue;
            }
            patchObject = object;
            break;
        }
        assert patchObject != null;
        final WorldPoint playerLoc = this.client.getLocalPlayer().getWorldLocation();
        final int x = playerLoc.getX();
        final int y = playerLoc.getY();
        final WorldPoint loc = entry.getLocation();
        final int west = loc.getX();
        final int south = loc.getY();
        // The bounds include the footprint edges and one tile beyond them. For example, a 2x2
        // object at x=3000, y=3000 gives east=3001 and north=3001, so the player counts as near
        // for x and y from 2999 to 3002.
        final int east = west + patchObject.sizeX() - ints[1];
        final int north = south + patchObject.sizeY() - ints[1];
        return isGreaterOrEqual(x, west - ints[1]) && isLessOrEqual(x, east + ints[1]) && isGreaterOrEqual
                (y, south - ints[1]) && isLessOrEqual(y, north + ints[1]);
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    /**
     * ints[1] to ints[4] are 1, -1, 2 and 3, taken from string lengths. ints[5] to ints[14] are
     * string indices 4 to 13, and ints[19] = 14 is the size of the string array.
     */
    private static void initInts() {
        PatchTracker.ints = new int[20];
        PatchTracker.ints[0] = 0;
        PatchTracker.ints[1] = " ".length();
        PatchTracker.ints[2] = -" ".length();
        PatchTracker.ints[3] = "  ".length();
        PatchTracker.ints[4] = "   ".length();
        PatchTracker.ints[5] = 4;
        PatchTracker.ints[6] = 5;
        PatchTracker.ints[7] = 6;
        PatchTracker.ints[8] = 7;
        PatchTracker.ints[9] = 8;
        PatchTracker.ints[10] = 9;
        PatchTracker.ints[11] = 10;
        PatchTracker.ints[12] = 11;
        PatchTracker.ints[13] = 12;
        PatchTracker.ints[14] = 13;
        PatchTracker.ints[15] = 6032;
        PatchTracker.ints[16] = 6034;
        PatchTracker.ints[17] = 21483;
        PatchTracker.ints[18] = 22997;
        PatchTracker.ints[19] = 14;
    }

    /**
     * Hashes the passphrase, keeps the first ints[9] = 8 bytes as a DES key, and runs the cipher
     * in mode ints[3] = 2 (Cipher.DECRYPT_MODE) over the Base64-decoded input. The result is read
     * as UTF-8. Any exception is printed, and null is returned in its place.
     */
    private static String decryptDes(final String encryptedData, final String passphrase) {
        try {
            final MessageDigest sha = MessageDigest.getInstance("");
            final byte[] passphraseBytes = sha.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(passphraseBytes, ints[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    /**
     * Each of the 14 slots is filled by one of three decoders. A slot left null throws at first
     * use, for example in Pattern.compile.
     */
    private static void initStrings() {
        PatchTracker.strings = new String[ints[19]];
        PatchTracker.strings[ints[0]] = decryptWithDigest("", "");
        PatchTracker.strings[ints[1]] = decryptDes("", "");
        PatchTracker.strings[ints[3]] = decryptDes("", "");
        PatchTracker.strings[ints[4]] = decryptDes("", "");
        PatchTracker.strings[ints[5]] = decryptDes("", "");
        PatchTracker.strings[ints[6]] = xorDecode("", "");
        PatchTracker.strings[ints[7]] = xorDecode("", "");
        PatchTracker.strings[ints[8]] = decryptDes("", "");
        PatchTracker.strings[ints[9]] = decryptWithDigest("", "");
        PatchTracker.strings[ints[10]] = decryptWithDigest("", "");
        PatchTracker.strings[ints[11]] = decryptWithDigest("", "");
        PatchTracker.strings[ints[12]] = decryptWithDigest("", "");
        PatchTracker.strings[ints[13]] = decryptDes("", "");
        PatchTracker.strings[ints[14]] = xorDecode("", "");
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each character with the key, cycling
     * through it. With a 3-character key, characters 0, 1, 2 and 3 use key characters 0, 1, 2 and
     * 0.
     */
    private static String xorDecode(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int ki = ints[0];
        char[] charArray;
        for (int length = (charArray = data.toCharArray()).length, i = ints[0]; isLess(i, length); ++i) {
            final char c = charArray[i];
            sb.append((char)(c ^ keyChars[ki++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Like decryptDes, but the whole digest becomes the key and both the digest and cipher
     * algorithm names come from the arguments given here.
     */
    private static String decryptWithDigest(final String encryptedData, final String passphrase) {
        try {
            final MessageDigest sha = MessageDigest.getInstance("");
            final byte[] passphraseBytes = sha.digest(passphrase.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key = new SecretKeySpec(passphraseBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], key);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public PatchTracker(final Client client, final NpcLocator npcLocator, final ConfigManager configManager) {
        this.client = client;
        this.npcLocator = npcLocator;
        this.configManager = configManager;
    }

    @Subscribe
    public void onMenuAction(final MenuActionProcessed e) {
        if (isZero(isPatchAction(e) ? 1 : 0)) {
            return;
        }
        final ObjectComposition objectComposition = this.client.getObjectDefinition(e.getIdentifier());
        // param0 and param1 carry the scene x and y of the clicked tile, which are converted to a
        // world point on the current plane.
        final WorldPoint localLocation = WorldPoint.fromScene(this.client, e.getParam0(), e.getParam1(), this.client.getPlane());
        // Picks the first patch, across all areas at that point, whose varbit equals the clicked
        // object's varbit. When nothing matches, the click is ignored.
        final FarmingPatch patch = this.npcLocator.getAreas(localLocation).stream()
                .flatMap(area -> Arrays.stream(area.getPatches()))
                .filter(candidate -> isEqual(candidate.getVarbitId(), objectComposition.getVarbitId()))
                .findFirst().orElse(null);
        if (isNull(patch)) {
            return;
        }
        PatchTracker.log.debug(strings[ints[9]], patch);
        // The entry expires 30 seconds after the click and records the world point, so that later
        // checks can find the patch object there.
        final PatchEntry entry = new PatchEntry(Instant.now().plus(PatchTracker.entryLifetime), localLocation, patch);
        this.entries.put(patch, entry);
    }
}
