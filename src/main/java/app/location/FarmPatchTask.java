/*
 * Task that plants an empty patch with the seed that its region's LocationProfile names; the base
 * CropTask is given BirdhouseKind.EMPTY.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Planting the current patch", priority = 10, blocking = true)
public class FarmPatchTask extends CropTask
{
	@Inject
	public FarmPatchTask(TaskContext ctx, SquireFarmerConfig config, Client client)
	{
		super(ctx, config, client, BirdhouseKind.EMPTY);
	}

	// Uses the seed that the area's profile names for the patch on it.
	@Override
	public boolean interactTarget(FarmingPatch spot)
	{
		final Location seed = this.context.getAreaState(spot.getRegion()).getLocation(spot);
		final Item item = seed == null ? null : Inventory.getFirst(seed.getItemId());
		// If the profile names no seed for the spot, or none is held, nothing is planted and false
		// is returned.
		if (item == null)
		{
			return false;
		}
		// The held seed item is used on the patch object.
		return this.interactObject(spot, item::useOn);
	}
}
