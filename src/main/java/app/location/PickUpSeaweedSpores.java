/*
 * Picks up the nearest ground item with one fixed id, but only when the matching config option is
 * on. The item must also lie in the region whose id `Region.FOSSIL_ISLAND_UNDERWATER` gives. The
 * class extends `Task` directly and receives only the config, not the client or task context the
 * other farmer tasks take. It returns true only when it issued an interaction.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;

@TaskDesc(
    name = "Picking up seaweed spores",
    priority = Integer.MAX_VALUE,
    blocking = true
)
public class PickUpSeaweedSpores extends Task {

  private static String[] strings;
/**
 * Holds 0 and 1 as false/true and as indexes, and at index 2 the item id searched for in `run`.
 */
private static int[] constants;
static{
initConstants();initStrings();}
private final SquireFarmerConfig config;

private static boolean isLessThan(int a,int b){
return (a<b);
}

private static boolean isZero(int value){
return (value==0);
}

private static boolean isNotNull(Object object){
return (object!=null);
}
@Inject
  public PickUpSeaweedSpores(SquireFarmerConfig config) {
    this.config = config;
  }

  @Override
  public boolean run() {
    // With the option off, the task never searches the ground and reports false.
    if (isZero(config.fossil_island_underwaterSpores()?1:0)) {
      return (constants[0] !=0);
    } else {
      // `getNearest` may return null, which the next check handles before any location is read.
      TileItem spore = TileItems.getNearest(new int[]{constants[2]});
      // Only the nearest item is checked. If it lies in another region, the step returns false
      // even if a farther one is inside.
      if (isNotNull(spore) && !isNotEqual(spore.getWorldLocation().getRegionID(), Region.FOSSIL_ISLAND_UNDERWATER.regionId())) {
        spore.interact(strings[constants[0]]);
        return (constants[1] !=0);
      } else {
        return (constants[0] !=0);
      }
    }
  }

private static void initConstants(){
constants = new int[3];
// The mask works out to 0x53F2, which is 21490. This is the id passed to `TileItems.getNearest`.
constants[2]=~0x2C04 & 0x7FF6;
constants[1]=1;
constants[0]=0;}
// Decodes a Base64 string whose characters are XOR-ed with the key
private static String xorDecode(String string, String key) {
string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);char[]chars=string.toCharArray();StringBuilder builder = new StringBuilder();char[]keyChars=key.toCharArray();
int n=constants[0];
// Each decoded character is XORed with the key character at the same position, modulo the key
// length, so a short key repeats.
int i=constants[0];for(int len=chars.length;isLessThan(i,len);++i){chars[i]=(char)(chars[i]^keyChars[n%keyChars.length]);
builder.append(chars[i]);
++n;}
return String.valueOf(builder);}private static void initStrings(){
// One slot, since `run` reads only `strings[0]`. It is filled at class load, after `constants`.
strings=new String[constants[1]];strings[constants[0]]=xorDecode("","");}private static boolean isNotEqual(int v1,int v2){return v1!=v2;
}
}
