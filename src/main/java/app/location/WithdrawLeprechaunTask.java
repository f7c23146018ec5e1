package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.util.Map;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Withdrawing from leprechaun", priority = 10, blocking = true)
public class WithdrawLeprechaunTask extends FarmerTask {

    private final BucketFiller helper;

    @Inject
    public WithdrawLeprechaunTask(TaskContext context, SquireFarmerConfig config, Client client, BucketFiller helper) {
        super(context, config, client);
        this.helper = helper;
    }

    public boolean run() {
        if (!this.helper.isNpcNearby()) {
            return false;
        }

        if (this.context.getCurrentPatch() == null || this.context.getCurrentPatch().getPatchType() == Crop.GRAPES) {
            return false;
        }

        Map<CompostType, Integer> buckets = this.context.getItemsToWithdraw();

        // ultracompost, supercompost and compost buckets
        boolean needsSupply = Inventory.getCount(CompostType.ULTRA_COMPOST.getItemId(), CompostType.SUPER_COMPOST.getItemId(), CompostType.COMPOST.getItemId()) > 4;

        if (buckets.isEmpty() && !needsSupply) {
            return false;
        }

        if (!this.helper.isPromptVisible()) {
            if (!Movement.shouldWalk()) {
                return true;
            }

            if (Inventory.contains(item -> {
                return PatchRegistry.farmingIds.contains(item.getId());
            })) {
                this.helper.useMatchingItems();
                return true;
            }

            this.helper.interactWithNpc();
            return true;
        }

        if (needsSupply) {

            this.helper.fillWithAmount(CompostType.ULTRA_COMPOST, Integer.MAX_VALUE);
            this.helper.fillWithAmount(CompostType.COMPOST, Integer.MAX_VALUE);
            this.helper.fillWithAmount(CompostType.SUPER_COMPOST, Integer.MAX_VALUE);
            return true;
        }

        if (Inventory.contains(CompostType.EMPTY_BUCKET.getItemId()) && !buckets.containsKey(CompostType.EMPTY_BUCKET)) {
            this.helper.fillWithAmount(CompostType.EMPTY_BUCKET, Integer.MAX_VALUE);
            return true;
        }

        for (CompostType type : buckets.keySet()) {
            int amount = buckets.get(type);
            this.helper.fillWithAmountAlt(type, amount);
        }
        return true;
    }
}
