/*
 * Picks up one ground item with the limpwurt item id from `BirdhouseKind` when the inventory has
 * room. It reports true only when an interaction was issued. The interaction's action name comes
 * from `strings[0]`, decrypted when the class loads.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Picking up produce",
    priority = 6,
    blocking = true
)
public class PickUpProduce extends FarmerTask {

  private static String[] strings;
/**
 * Holds 0 and 1 as false/true and as indexes, and 2 as the cipher mode passed to `Cipher.init`.
 */
private static int[] constants;
  static{
// Constants come first, because `initStrings` sizes its array from `constants[1]` and the decrypt
// step reads `constants[2]`.
initConstants();
initStrings();
}

private static void initStrings(){
strings=new String[constants[1]];strings[constants[0]]=blowfishDecode("","");}

private static void initConstants(){
constants = new int[3];
constants[2]=2;
constants[1]=1;
constants[0]=0;
}

@Override
  public boolean run() {
    // A full inventory could not take the item, so the step returns false without looking at the
    // ground.
    if (isNonZero(Inventory.isFull()?1:0)) {
      return (constants[0] !=0);
    } else {
      List<TileItem> items = TileItems.getAll(new int[]{BirdhouseKind.LIMPWURT.getItemId()});
      if (isNonZero(items.isEmpty()?1:0)) {
        return (constants[0] !=0);
      } else {
        // Takes the first item in the list `TileItems.getAll` returned. It is not the nearest or
        // otherwise chosen.
        items.get(constants[0]).interact(strings[constants[0]]);
        return (constants[1] !=0);
      }
    }
  }

  @Inject
  public PickUpProduce(TaskContext ctx, SquireFarmerConfig config, Client client) {
    super(ctx, config, client);
  }

// Decrypts a Base64 Blowfish string keyed by a digest of the key
private static String blowfishDecode(String data, String key) {
String string;
try {
// Like the XOR helpers elsewhere, the key text is digested first, and the digest bytes become the
// Blowfish key.
SecretKeySpec blowfishKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
Cipher cipher = Cipher.getInstance("Blowfish");
// `constants[2]` is 2, which is `Cipher.DECRYPT_MODE`.
cipher.init(constants[2], blowfishKey);
byte[] base64Decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
string = new String(cipher.doFinal(base64Decoded), StandardCharsets.UTF_8);
} catch (Exception e) {
// On any exception the caller gets null, which then becomes the action name passed to `interact`.
string=null;
e.printStackTrace();
}

return string;}
private static boolean isNonZero(int value){
return (value!=0);
}

}
