/*
 * Walks the local player toward the current target tile from `Destinations` while not already
 * there. When walking is not advised, it uses an inventory item instead. It returns true whenever
 * it took one of these actions. It returns false when there is no player, the player is animating,
 * there is no target, or the player has arrived.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Moving to next region",
    priority = 25,
    blocking = true
)
public class MoveToNextRegion extends FarmerTask {
  private static String[] strings;
/**
 * Holds 0 and 1 as false/true and as indexes, plus index 2 holding the item id built in
 * `initConstants`.
 */
private static int[] constants;
static{
initConstants();
initStrings();}

@Override
  public boolean run() {
    Player self = Players.getLocal();
    // An animating player is left alone, so a movement is never issued on top of a running action.
    if (isNotNull(self) && !isNonZero(self.isAnimating()?1:0)) {
      WorldPoint nextPatch = Destinations.currentTarget();
      WorldPoint selfPosition = self.getWorldLocation();
      if (isNotNull(nextPatch) && !isNonZero(Destinations.hasArrived(selfPosition)?1:0)) {
        // When `Movement.shouldWalk` is false, the task tries the inventory item instead of
        // walking. It reports true even if that item is absent.
        if (isZero(Movement.shouldWalk()?1:0)) {
          Item console = Inventory.getFirst(new int[]{constants[2]});
          if (isNotNull(console)) {
            // The action name is `strings[0]`, filled by `xorDecode` when the class loads.
            console.interact(strings[constants[0]]);
          }
          return (constants[1] !=0);
        } else {
          Movement.walkTo(nextPatch);
        }
        return (constants[1] !=0);
      } else {
        return (constants[0] !=0);
      }
    } else {
      return (constants[0] !=0);
    }
  }

// Decodes a Base64 string whose characters are XOR-ed with the key
private static String xorDecode(String string, String key) {
string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);char[]chars=string.toCharArray();StringBuilder builder = new StringBuilder();char[]keyChars=key.toCharArray();
int n=constants[0];
// The key index `n` tracks `i`, and `%` wraps it so the key is reused cyclically across the text.
int i=constants[0];for(int len=chars.length;isLessThan(i,len);++i){chars[i]=(char)(chars[i]^keyChars[n%keyChars.length]);
builder.append(chars[i]);
++n;}
return String.valueOf(builder);}
@Inject
  public MoveToNextRegion(TaskContext ctx, SquireFarmerConfig config, Client client) {
    super(ctx, config, client);
  }
private static boolean isNonZero(int value){
return (value!=0);
}

private static boolean isLessThan(int a,int b){
return (a<b);
}

private static boolean isNotNull(Object object){
return (object!=null);
}
private static boolean isZero(int value){
return (value==0);
}

private static void initConstants(){
constants = new int[3];
// The mask works out to 0x0785, which is 1925. This is the item id looked up in `run`.
constants[2]=0x37FD & ~0x3078;
constants[1]=1;
constants[0]=0;}

private static void initStrings(){
// A single-slot array, since `run` reads only `strings[0]`.
strings=new String[constants[1]];strings[constants[0]]=xorDecode("","");
}
}
