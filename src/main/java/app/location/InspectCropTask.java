/*
 * Task that inspects a patch whose value could not be decoded. The base CropTask is given UNKNOWN,
 * and interactTarget waits with sleep(3) before using the object's Inspect action.
 */
package app.location;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import net.runelite.api.Client;

@TaskDesc(name = "Inspecting unknown crop", priority = 5, blocking = true)
public class InspectCropTask extends CropTask
{
	@Inject
	public InspectCropTask(TaskContext ctx, SquireFarmerConfig config, Client client)
	{
		super(ctx, config, client, PatchStatus.UNKNOWN);
	}

	@Override
	public boolean interactTarget(FarmingPatch spot)
	{
		sleep(3);
		return this.interactObject(spot, obj -> obj.interact("Inspect"));
	}
}
