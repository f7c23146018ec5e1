/*
 * Runs one step of cleaning produce in the inventory. While the local player is animating it waits
 * and reports false. Otherwise it checks for an item offering one stored action and interacts with
 * items offering another. The static arrays `constants` and `strings` are shared by every method
 * here and are filled once, in that order, when the class loads.
 */
package app.location;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Cleaning produce",
    priority = 21
)
public class CleanProduce extends FarmerTask {
/**
 * Index table used for every literal number in the class: 8 is the interaction budget, 0 and 1
 * stand in for false and true, 2 is the sleep length, the cipher mode and a string index, and 3 is
 * the `strings` length.
 */
private static int[] constants;
/**
 * `initConstants` must run before `initStrings`, because `initStrings` and both decoders index
 * into `constants`. In the reverse order they would hit a null array.
 */
private static String[] strings;static{
initConstants();initStrings(
)
;
}

@Override
  public boolean run() {
    // An animating player means an action is already in progress, so the step sleeps 2 and returns
    // false without touching the inventory.
    if (isNonZero(Players.getLocal().isAnimating()?1:0)) {
      sleep(constants[3]);
      return (constants[1] !=0);
    } else if (isNull(Inventory.getFirst(item -> {
        String action = strings[constants[3]];
        return item.hasAction(given -> action.equals(given));
    }))) {
      return (constants[1] !=0);
    } else {
      // Acts on items matching `strings[1]`, then returns true whatever `interactMatching`
      // reports.
      interactMatching(item -> {
          String action = strings[constants[2]];
          return item.hasAction(given -> action.equals(given));
      });
      return (constants[2] !=0);
    }
  }

private static boolean isNonZero(int value){
return (value!=0);
}
private static boolean isNull(Object object){
return object==null;
}

// Decrypts a Base64 Blowfish string keyed by a digest of the key
private static String blowfishDecode(String data, String key) {
String string;
try {
// The key bytes are the digest of the UTF-8 key text, not the key text itself.
SecretKeySpec blowfishKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
Cipher cipher = Cipher.getInstance("Blowfish");
// `constants[3]` is 2, the value of `Cipher.DECRYPT_MODE`.
cipher.init(constants[3], blowfishKey);
byte[] base64Decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
string = new String(cipher.doFinal(base64Decoded), StandardCharsets.UTF_8);
} catch (Exception e) {
// Any failure in the digest, cipher or Base64 step yields null, and that null is stored into
// `strings`.
string=null;
e.printStackTrace();
}

return string;}
private static void initConstants(){
constants = new int[5];
constants[0]=8;
constants[1]=0;
constants[2]=1;
constants[3]=2;
constants[4]=3;
}

private static void initStrings(){
// Three slots: index 0 holds the interact action, and indexes 1 and 2 hold the action names used
// as filters in `run`.
strings=new String[constants[4]];
strings[constants[1]]=blowfishDecode("","kIoys");
strings[constants[2]]=xorDecode("","");
strings[constants[3]]=xorDecode("","");}
@Inject
  public CleanProduce(TaskContext ctx, SquireFarmerConfig config, Client client) {
    super(ctx, config, client);
  }

private static boolean isLessThan(int a,int b){return (a < b);
}
private static boolean isNonPositive(int value){return value<=0;
}
// Decodes a Base64 string whose characters are XOR-ed with the key
private static String xorDecode(String string, String key) {
// Base64-decodes the input first, then XORs each character with the key character at position n
// modulo the key length, so the key repeats.
string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);char[]chars=string.toCharArray();StringBuilder builder = new StringBuilder();char[]keyChars=key.toCharArray();
int n=constants[1];
// `n` and `i` both start at 0 and advance together, so the key index always matches the character
// index.
int i=constants[1];for(int len=chars.length;isLessThan(i,len);++i){chars[i]=(char)(chars[i]^keyChars[n%keyChars.length]);
builder.append(chars[i]);
++n;}
return String.valueOf(builder);}
// Interacts with every matching inventory item; true once the attempt budget is used or anything was interacted with
public static boolean interactMatching(Predicate<Item> filter){
// The budget starts at 8 and is checked before it is decremented.
int attempts = constants[0];
for (Item item:Inventory.getAll(filter)){
item.interact(strings[constants[1]]);
// The check sees 8, 7, and so on down to 0, so the loop returns true right after the ninth
// interaction.
if (isNonPositive(attempts--))return (constants[2] !=0);
}
// A smaller budget than the start means at least one item was used. An empty match list leaves it
// at 8 and gives false.
return (isLessThan(attempts,constants[0])?constants[2]:constants[1]) !=0;
}
}
