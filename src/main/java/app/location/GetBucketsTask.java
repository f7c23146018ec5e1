package app.location;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Getting more buckets", priority = 35, blocking = true)
public class GetBucketsTask extends FarmingTask {
    private final BucketFiller helper;
    private int pendingCount;

    @Inject
    public GetBucketsTask(TaskContext context, SquireFarmerConfig config, Client client, BucketFiller helper) {
        super(context, config, client);
        this.helper = helper;
    }

    @Override
    public boolean isValidTarget(FarmingPatch patch) {
        FarmState state = patch.getVarbitState();

        if (state == null) {
            return false;
        }

        BucketType bucketType = BucketType.fromKind(state.getKind());

        // Only bins holding the configured compost type are of interest
        if (bucketType == null || bucketType != this.config.compostType()) {
            return false;
        }

        if (state.getStatus() == PatchStatus.HARVESTABLE) {
            this.pendingCount = state.getStage();
            return true;
        }

        this.pendingCount = 0;
        return false;
    }

    @Override
    public boolean useOn(TileObject object) {
        int bucketId = CompostType.BOTTOMLESS_BUCKET.getItemId();

        if (!this.config.bottomless()) {
            bucketId = CompostType.EMPTY_BUCKET.getItemId();
        }

        if (Inventory.contains(bucketId)) {
            return false;
        }

        if (this.helper.findNearestNpc() == null) {
            return false;
        }

        if (this.helper.isPromptVisible()) {
            this.helper.fillWithAmount(CompostType.ULTRA_COMPOST, Integer.MAX_VALUE);
            this.helper.fillWithAmount(CompostType.SUPER_COMPOST, Integer.MAX_VALUE);

            CompostType bucket = CompostType.BOTTOMLESS_BUCKET;

            if (!this.config.bottomless()) {
                bucket = CompostType.EMPTY_BUCKET;
            }

            this.helper.fillWithAmountAlt(bucket, Integer.MAX_VALUE);
            return true;
        }

        if (Inventory.contains(item -> PatchRegistry.farmingIds.contains(item.getId()))) {
            this.helper.useMatchingItems();
            return true;
        }

        this.helper.interactWithNpc();
        return true;
    }
}
