package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Harvesting the compost bin", priority = 30, blocking = true)
public class HarvestCompostBinTask extends FarmingTask {

    @Inject
    public HarvestCompostBinTask(TaskContext context, SquireFarmerConfig config, Client client) {
        super(context, config, client);
    }

    @Override
    public boolean isValidTarget(FarmingPatch patch) {
        FarmState state = patch.getVarbitState();
        BucketType bucketType = BucketType.fromKind(state.getKind());

        if (bucketType == null || bucketType != this.config.compostType()) {
            return false;
        }

        return state.getStatus() == PatchStatus.HARVESTABLE;
    }

    @Override
    public boolean useOn(TileObject object) {
        Item compostBucket;

        if (this.config.bottomless()) {
            compostBucket = Inventory.getFirst(CompostType.BOTTOMLESS_BUCKET.getItemId());
        } else {
            compostBucket = Inventory.getFirst(CompostType.EMPTY_BUCKET.getItemId());
        }

        if (compostBucket == null) {
            return false;
        }

        compostBucket.useOn(object);

        return true;
    }
}
