/*
 * Drives in-game actions around a compost bucket and a nearby NPC found by a fixed name. It uses
 * inventory items whose ids are in PatchRegistry.farmingIds on that NPC, interacts with the NPC,
 * and answers an amount prompt either by typing into an open enter-amount dialog or by clicking a
 * menu option on a bucket widget. The static block must fill intConstants before stringConstants,
 * because the string setup and both decoders index into intConstants, and every public method
 * reads both tables.
 */
package app.location;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@Singleton
public class BucketFiller {
    private static int[] intConstants;
    private static String[] stringConstants;
    private static final int PROMPT_GROUP_ID;

    static {
        initIntConstants();
        initStringConstants();
        PROMPT_GROUP_ID = intConstants[0];
    }

    public void useItemOnNearestNpc(Item item) {
        NPC npc = findNearestNpc();
        if (isNull(npc)) {
            return;
        }

        item.useOn(npc);
    }

    /**
     * Returns without acting when the compost item is not in the inventory. Otherwise the menu
     * text is chosen by successive overrides on widget group 126 (intConstants[3]): first the
     * default option, then the number itself for 1 or 5, then the bottomless-bucket option, then
     * the Integer.MAX_VALUE option. Because the last check wins, a bottomless bucket asked for
     * Integer.MAX_VALUE gets the Integer.MAX_VALUE option.
     */
    public void fillWithAmount(CompostType compostType, Integer number) {
        if (isZero(Inventory.contains(compostType.getItemId()) ? 1 : 0)) {
            return;
        }

        // An open enter-amount dialog takes precedence, so the number is typed there and no widget
        // is clicked on this call.
        if (isNonZero(Dialog.isEnterInputOpen() ? 1 : 0)) {
            Dialog.enterAmount(number);
            return;
        }

        Widget bucketWidget = Widgets.get(intConstants[3], compostType.getWidgetChildId());
        if (isNull(bucketWidget)) {
            return;
        }

        String text = stringConstants[intConstants[2]];
        // Amounts 1 and 5 are chosen by their own number
        if (!notEquals(number, intConstants[2]) || intEquals(number, intConstants[4])) {
            text = number + "";
        }

        if (refEquals(compostType, CompostType.BOTTOMLESS_BUCKET)) {
            text = stringConstants[intConstants[5]];
        }

        // intConstants[6] is Integer.MAX_VALUE, from -1 masked with 0x7fffffff. This check runs
        // after the bottomless check and overrides it.
        if (intEquals(number, intConstants[6])) {
            text = stringConstants[intConstants[7]];
        }

        bucketWidget.interact(text);
    }

    public boolean isNpcNearby() {
        return isNotNull(findNearestNpc());
    }

    public NPC findNearestNpc() {
        return NPCs.getNearest(stringConstants[intConstants[1]]);
    }

    public void interactWithNpc() {
        NPC npc = findNearestNpc();
        if (isNull(npc)) {
            return;
        }

        // intConstants[10] is 7, the last string slot.
        npc.interact(stringConstants[intConstants[10]]);
    }

    /**
     * Starts false (intConstants[1] is 0) and becomes true (intConstants[2] is 1) once any
     * inventory item id is in PatchRegistry.farmingIds. Each matching item is used on the nearest
     * NPC in turn. When no NPC is found those uses do nothing, yet the result is still true.
     */
    public boolean useMatchingItems() {
        boolean success = intConstants[1] != 0;
        for (Item item : Inventory.getAll()) {
            if (isNonZero(PatchRegistry.farmingIds.contains(item.getId()) ? 1 : 0)) {
                useItemOnNearestNpc(item);
                success = intConstants[2] != 0;
            }
        }

        return success;
    }

    public Widget getPromptWidget() {
        // Group 125, child 0; isPromptVisible checks this same widget.
        return Widgets.get(intConstants[0], intConstants[1]);
    }

    public boolean isPromptVisible() {
        return Widgets.isVisible(getPromptWidget());
    }

    /**
     * Same flow as fillWithAmount, but on group 125 with the type's prompt child id and with no
     * inventory check. The last two overrides are swapped, so here a bottomless bucket wins over
     * Integer.MAX_VALUE.
     */
    public void fillWithAmountAlt(CompostType compostType, Integer number) {
        if (isNonZero(Dialog.isEnterInputOpen() ? 1 : 0)) {
            Dialog.enterAmount(number);
            return;
        }

        Widget bucketWidget = Widgets.get(intConstants[0], compostType.getPromptChildId());
        if (isNull(bucketWidget)) {
            return;
        }

        String text = stringConstants[intConstants[8]];
        // Amounts 1 and 5 are chosen by their own number
        if (!notEquals(number, intConstants[2]) || intEquals(number, intConstants[4])) {
            text = number + "";
        }

        if (intEquals(number, intConstants[6])) {
            text = stringConstants[intConstants[4]];
        }

        if (refEquals(compostType, CompostType.BOTTOMLESS_BUCKET)) {
            text = stringConstants[intConstants[9]];
        }

        bucketWidget.interact(text);
    }

    // Decodes a Base64 string and XORs it with the key
    private static String decodeXor(String base64, String key) {
        base64 = new String(
                Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();

        // intConstants[1] is 0, so the key starts at its first char and cycles through the modulo
        // when the text is longer than the key.
        int keyIndex = intConstants[1];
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
            // intConstants[5] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[5], secretKey);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, so the slot being filled in
            // stringConstants is left null.
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        // intConstants[11] works out to 8 (154 ^ 146), one slot for each of the eight assignments
        // below. Those assignments fill indices 0 to 7 in the order 0, 1, 2, 3, 4, 5, 6, 7 via
        // intConstants 1, 2, 5, 7, 8, 4, 9, 10.
        stringConstants = new String[intConstants[11]];
        stringConstants[intConstants[1]] = decodeXor("", "");
        stringConstants[intConstants[2]] = BucketFiller.decryptAes("",
                "");
        stringConstants[intConstants[5]] = BucketFiller.decodeXor("", "");
        stringConstants[intConstants[7]] = BucketFiller.decryptAes("",
                "");
        stringConstants[intConstants[8]] = BucketFiller.decodeXor("", "");
        stringConstants[intConstants[4]] = BucketFiller.decryptAes("",
                "");
        stringConstants[intConstants[9]] = BucketFiller.decryptAes("",
                "");
        stringConstants[intConstants[10]] = BucketFiller.decodeXor("", "");
    }

    private static void initIntConstants() {
        // Evaluated values: [0]=125, [1]=0, [2]=1, [3]=126 (216 ^ 166, since + binds tighter than
        // ^), [4]=5, [5]=2, [6]=Integer.MAX_VALUE, [7]=3, [8]=4, [9]=6, [10]=7, [11]=8.
        intConstants = new int[12];
        intConstants[0] = 0x64 ^ 0x19;
        intConstants[1] = (0x6f ^ 0x30) & ~(0xcd ^ 0x92);
        intConstants[2] = " ".length();
        intConstants[3] = 198 + 107 - 183 + 94 ^ 5 + 44 - 23 + 140;
        intConstants[4] = 0x14 ^ 0xc ^ (0x3a ^ 0x27);
        intConstants[5] = "  ".length();
        intConstants[6] = -" ".length() & (~0 & 0x7fffffff);
        intConstants[7] = "   ".length();
        intConstants[8] = 0x43 ^ 0x47;
        intConstants[9] = 0x36 ^ 1 ^ (0x29 ^ 0x18);
        intConstants[10] = 0x60 ^ 0x67;
        intConstants[11] = 19 + 48 - -4 + 83 ^ 113 + 74 - 93 + 52;
    }

    private static boolean refEquals(Object first, Object second) {
        return first == second;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean notEquals(int first, int second) {
        return first != second;
    }

    private static boolean intEquals(int first, int second) {
        return first == second;
    }
}
