/*
 * Task that picks up ground items at a birdhouse space, one item per call. All three Seed values
 * are handed to BirdhouseTask, so no state of the space is left out.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmer;
import gg.normetro.farmer.SquireFarmerConfig;

import java.util.List;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Collecting at birdhouse", priority = 6)
public class CollectBirdhouseTask extends BirdhouseTask {
    @Inject
    protected CollectBirdhouseTask(SquireFarmer farmer, SquireFarmerConfig config, BirdhouseManager helper) {
        super(farmer, config, helper, Seed.EMPTY, Seed.BUILT, Seed.SEEDED);
    }

    // Takes what lies on the ground at the birdhouse space.
    @Override
    public boolean handleObject(Birdhouse birdhouse) {
        // With a full inventory nothing can be picked up, so it reports false before searching.
        if (Inventory.isFull()) {
            return false;
        }
        // Looks within one tile of the space's point. Only the first item is taken, so later calls
        // collect the rest.
        final List<TileItem> items = TileItems.getAll(item -> item.getWorldLocation().distanceTo(birdhouse.getLocation()) <= 1);
        if (items.isEmpty()) {
            return false;
        }
        items.get(0).interact("Take");
        return true;
    }
}
