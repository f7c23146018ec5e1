/*
 * Decides whether produce should be noted and, if so, hands the work to the injected
 * `BucketFiller`. The `shouldNote` flag persists between calls. It is cleared when no item from
 * `PatchRegistry.farmingIds` remains. It is set when the inventory is full, there is no target, or
 * the target is not in the scene. In every other case it keeps its last value.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Noting produce",
    priority = 20,
    blocking = true
)
public class NoteProduce extends FarmerTask {

  private final BucketFiller bucketFiller;

  private static int[] constants;
static{

initConstants();}
/**
 * Per-instance latch. It starts false, so noting only begins after one of the setting conditions
 * has been seen.
 */
private boolean shouldNote = false;private static boolean isNonZero(int value){return value!=0;
}

  @Override
  public boolean run() {
    WorldPoint patchLocation = Destinations.currentTarget();

    // No listed items left: stop noting
    if (isZero(Inventory.contains(
        item -> PatchRegistry.farmingIds.contains(item.getId()))?1:0)) {
      shouldNote = (constants[0] !=0);
    } else if (!isZero(Inventory.isFull()?1:0) || !isNotNull(patchLocation) || isZero(patchLocation.isInScene(client)?1:0)) {
      shouldNote = (constants[1] !=0);
    }

    // `useMatchingItems` is only called when an NPC is nearby and the latch is set. The result is
    // true only if that call also returns true.
    return !isZero(bucketFiller.isNpcNearby() ?1:0) && (isNonZero(shouldNote?1:0) && isNonZero(bucketFiller.useMatchingItems()?1:0)
        ? (constants[1] !=0)
        : (constants[0] !=0));
  }

private static void initConstants(){
constants = new int[2];
constants[1]=1;
constants[0]=0;}

private static boolean isNotNull(Object object){
return (object!=null);
}
private static boolean isZero(int value){
return (value==0);
}

  @Inject
  public NoteProduce(TaskContext ctx, SquireFarmerConfig config, Client client, BucketFiller bucketFiller) {
    super(ctx, config, client);
    this.bucketFiller = bucketFiller;
  }
}
