/*
 * Seeds a built birdhouse by using on it the first stackable inventory item whose lowercased name
 * contains a stored text, then records that birdhouse in the helper's seeded set. The static block
 * fills the flag table before the text table, because initStrings and decryptXor index into it.
 * Here index 0 reads as true and index 1 as false, the reverse of the farming tasks.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Uses the first matching stackable inventory item on a nearby built birdhouse.
 */
@TaskDesc(name = "Seeding birdhouse", priority = 5)
public class SeedBirdhouseTask extends BirdhouseTask {
    @Inject
    protected SeedBirdhouseTask(
            final SquireFarmer plugin,
            final SquireFarmerConfig config,
            final BirdhouseManager birdhouseManager) {
        super(plugin, config, birdhouseManager, Seed.BUILT);
    }

    @Override
    public boolean handleObject(final Birdhouse birdhouse) {
        final TileObject object = helper.findBirdhouseObject(birdhouse);
        // Birdhouses whose object is missing or farther than 16 from the local player are skipped;
        // a distance of exactly 16 still passes.
        if (!isNotNull(object) || isGreater(object.distanceTo(Players.getLocal()), ints[2])) {
            return ints[1] != 0;
        }

        // The ternary maps the match to ints[0] (1) or ints[1] (0), so the predicate is true only
        // for items that are both stackable and name-matched.
        final Item item = Inventory.getFirst(i -> (isNonZero(i.isStackable() ? 1 : 0)
                && isNonZero(i.getName().toLowerCase().contains(strings[ints[1]]) ? 1 : 0)
                ? ints[0] : ints[1]) != 0);

        if (!isNotNull(item)) {
            return ints[1] != 0;
        }

        item.useOn(object);
        // The birdhouse is recorded as seeded straight after the use call, without waiting for any
        // confirmation from the game.
        helper.getSeededBirdhouses().add(birdhouse);

        return ints[0] != 0;
    }

    private static void initInts() {
        ints = new int[3];
        ints[0] = 1;
        ints[1] = 0;
        ints[2] = 16;
    }

    private static void initStrings() {
        strings = new String[ints[0]];
        strings[ints[1]] = decryptXor("", "");
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static int[] ints;

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static String[] strings;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length. With a three-character key, for example, the fifth
     * character (index 4) uses key index 1.
     */
    private static String decryptXor(String string, String encKey) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = encKey.toCharArray();
        int keyIndex = ints[1];
        final char[] chars = string.toCharArray();
        int length = chars.length;
        int i = ints[1];
        while (isLess(i, length)) {
            char xor = (char) (chars[i] ^ keyChars[keyIndex % keyChars.length]);
            sb.append(xor);
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }

    static {
        initInts();
        initStrings();
    }
}
