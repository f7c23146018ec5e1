/*
 * Supplies the shared run sequence for item-on-bin tasks: it checks the current area, whether the
 * area's bin is set, the patch and the nearest object, then hands that object to the subclass's
 * useOn. Subclasses decide eligibility in isValidTarget and the action in useOn. Run returns false
 * at the first failed check, so useOn is reached only with a non-null, interactable object.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

/**
 * Base for tasks that use an item on the object of the current area's patch, such as a compost bin.
 */
public abstract class FarmingTask extends FarmerTask {
    @Inject
    public FarmingTask(TaskContext context, SquireFarmerConfig config, Client client) {
        super(context, config, client);
    }

    public abstract boolean useOn(TileObject object);

    /**
     * Looks up the configured compost product's item id in the inventory and returns null when
     * none is held.
     */
    public Item getCompostItem() {
        return Inventory.getFirst(
                config.compostProduce().getCompost().getProduct().getItemId());
    }

    public abstract boolean isValidTarget(FarmingPatch patch);

    public boolean run() {
        final FarmerArea area = context.getCurrentArea();
        if (isNull(area)) {
            return ints[0] != 0;
        }

        final LocationProfile gs = context.getAreaState(area);
        // Areas whose profile reports no bin set are skipped before the patch is looked at.
        if (isZero(gs.isBinSet() ? 1 : 0)) {
            return ints[0] != 0;
        }

        final FarmingPatch patch = area.getPatch();
        if (isNull(patch) || isZero(isValidTarget(patch) ? 1 : 0)) {
            return ints[0] != 0;
        }

        final TileObject bin = patch.findNearestObject(client);
        if (isNull(bin) || isZero((Reachable.isInteractable(bin) ? 1 : 0))) {
            return ints[0] != 0;
        }

        return useOn(bin);
    }

    private static void initInts() {
        ints = new int[2];
        ints[0] = 0;
        ints[1] = 1;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static int[] ints;

    private static boolean isNull(Object object) {
        return object == null;
    }

    static {
        initInts();
    }
}
