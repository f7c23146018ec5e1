package app.location;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.farmer.SquireFarmerConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Harvesting crops", priority = 5, blocking = true, register = true)
public class HarvestCropTask extends CropTask
{
	private int lastActiveTick;
	private int lastAnimationTick;
	private int lastAnimation;
	private int pendingTicks;
	private int tickThreshold;
	private boolean isInteracting;
	private boolean wasMoving;
	private boolean wasIdle;
	private FarmingPatch currentTarget;
	private Player targetPlayer;
	private final ExecutorService executor;
	private int lastInventoryTick;
	
	private boolean isPlayerDone(Player player, FarmingPatch spot)
	{
		switch (spot.getPatchType())
		{
			case HERB:
			{
				return player.isIdle();
			}
			case ALLOTMENT:
			{
				return player.isAnimating();
			}
			default:
			{
				return intConstants[3] != 0;
			}
		}
	}
	
	@Subscribe
	public void onAnimationChanged(final AnimationChanged animationChanged)
	{
		if (isNotSame(animationChanged.getActor(), Players.getLocal()))
		{
			return;
		}
		final int animId = animationChanged.getActor().getAnimation();
		if (isEqual(animId, intConstants[0]) && isNotNull(CropUtil.fromAnimation(this.lastAnimation)))
		{
			this.lastAnimationTick = this.client.getTickCount();
		}
		else if (isNotNull(CropUtil.fromAnimation(animId)))
		{
			this.lastActiveTick = this.client.getTickCount();
		}
		this.lastAnimation = animId;
	}
	
	@Override
	public boolean interactTarget(final FarmingPatch spot)
	{
		final TileObject obj = spot.findNearestObject(this.client);
		if (!isZero(Inventory.isFull() ? 1 : 0) || !isNotNull(obj) || isZero(obj.hasAction(FarmingPatch.nameFilter) ? 1 : 0))
		{
			return intConstants[1] != 0;
		}
		this.targetPlayer = Players.getLocal();
		if (isNotEqual(this.targetPlayer.getAnimation(), intConstants[0]) && isNotSame(spot.getPatchType(), Crop.HERB))
		{
			return intConstants[1] != 0;
		}
		final Item secateurs = Inventory
				.getFirst(new int[]
						{ intConstants[4] });
		if (isNotNull(secateurs))
		{
			secateurs.interact(HarvestCropTask.stringConstants[intConstants[1]]);
			return intConstants[3] != 0;
		}
		final Item bucket = Inventory
				.getFirst(new int[]
						{ intConstants[5] });
		if (isNotNull(bucket))
		{
			bucket.interact(HarvestCropTask.stringConstants[intConstants[3]]);
		}
		final int dist = obj.distanceTo(this.targetPlayer);
		if (!isAtMost(dist, intConstants[6]))
		{
			this.currentTarget = spot;
			return this.interactObject(spot, o -> o.interact(FarmingPatch.nameFilter));
		}
		final Crop cropType = spot.getPatchType();
		if (toBoolean(this.isInteracting ? 1 : 0) && isAtMost(this.client.getTickCount() - this.lastActiveTick, intConstants[7]))
		{
			return intConstants[1] != 0;
		}
		final TileObject patchObject = spot.findNearestObject(this.client);
		if (isNull(patchObject))
		{
			return intConstants[1] != 0;
		}
		this.executor.submit(() -> {
			int clickCount;
			if (isNotSame(cropType, Crop.ALLOTMENT) && !isSame(cropType, Crop.HERB))
			{
				clickCount = intConstants[3];
			}
			else
			{
				clickCount = Rand.nextInt(intConstants[9], intConstants[10]);
			}
			// keeps clicking the patch for as long as the player is moving
			do
			{
				patchObject.interact(intConstants[1]);
				Time.sleep(Rand.nextInt(intConstants[11], intConstants[12]));
			}
			while (!isZero(Players.getLocal().isMoving() ? 1 : 0));
			for (int i = intConstants[1]; isLess(i, clickCount); ++i)
			{
				patchObject.interact(intConstants[1]);
				Time.sleep(Rand.nextInt(intConstants[11], intConstants[12]));
			}
		});
		this.tickThreshold = (isSame(cropType, Crop.ALLOTMENT) ? intConstants[3] : intConstants[6]);
		sleep(intConstants[8]);
		this.isInteracting = intConstants[3] != 0;
		return intConstants[3] != 0;
	}
	
	@Subscribe
	public void onGameStateChanged(final GameStateChanged e)
	{
		this.isInteracting = (intConstants[1] != 0);
	}
	
	private static boolean isNull(final Object o)
	{
		return o == null;
	}
	
	@Subscribe
	public void onItemContainerChanged(final ItemContainerChanged itemContainerChanged)
	{
		if (isNotSame(itemContainerChanged.getItemContainer(), this.client.getItemContainer(InventoryID.INVENTORY)))
		{
			return;
		}
		final int currentTick = this.client.getTickCount();
		if (isEqual(currentTick - intConstants[3], this.lastInventoryTick)
				&& isAtMost(currentTick - this.lastActiveTick, intConstants[7]))
		{
			this.isInteracting = (intConstants[3] != 0);
		}
		else if (isGreater(currentTick - this.lastInventoryTick, this.tickThreshold))
		{
			this.isInteracting = (intConstants[1] != 0);
		}
		this.lastInventoryTick = currentTick;
	}
	
	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}
	
	@Inject
	public HarvestCropTask(TaskContext ctx, SquireFarmerConfig config, Client client, ExecutorService executor)
	{
		super(ctx, config, client, state -> {
			if (state.getStatus() == PatchStatus.HARVESTABLE)
			{
				return intConstants[3] != 0;
			}
			return intConstants[1] != 0;
		});
		this.lastAnimation = intConstants[0];
		this.lastAnimationTick = intConstants[2];
		this.tickThreshold = intConstants[3];
		this.executor = executor;
	}
	
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants[13]];
		stringConstants[intConstants[1]] = decryptString("", "");
		stringConstants[intConstants[3]] = decodeXorString("", "");
	}
	
	private static String[] stringConstants;
	
	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}
	
	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}
	
	@Subscribe
	public void onClientTick(ClientTick clientTick)
	{
		if (isNull(this.targetPlayer))
		{
			return;
		}
		if (isNotSame(CropUtil.fromAnimation(this.lastAnimation), CropUtil.HERB))
		{
			return;
		}
		if (isEqual(this.targetPlayer.getAnimationFrame(), intConstants[3]))
		{
			final int currentTick = this.client.getTickCount();
			if (isAtMost(currentTick - this.lastActiveTick, intConstants[6]) && isZero(this.isInteracting ? 1 : 0))
			{
				this.isInteracting = (intConstants[3] != 0);
			}
			else
			{
				this.lastActiveTick = currentTick;
			}
		}
	}
	
	private static int[] intConstants;
	
	private static boolean isZero(final int n)
	{
		return n == 0;
	}
	
	private static boolean isAtMost(final int n, final int n2)
	{
		return n <= n2;
	}
	
	private static boolean isNotSame(final Object o, final Object o2)
	{
		return o != o2;
	}
	
	private static void initIntConstants()
	{
		(HarvestCropTask.intConstants = new int[15])[0] = -" ".length();
		HarvestCropTask.intConstants[1] = 0;
		HarvestCropTask.intConstants[2] = Integer.MAX_VALUE;
		HarvestCropTask.intConstants[3] = " ".length();
		HarvestCropTask.intConstants[4] = 7409;
		HarvestCropTask.intConstants[5] = 1925;
		HarvestCropTask.intConstants[6] = "   ".length();
		HarvestCropTask.intConstants[7] = 4;
		HarvestCropTask.intConstants[8] = 6;
		HarvestCropTask.intConstants[9] = 5;
		HarvestCropTask.intConstants[10] = 7;
		HarvestCropTask.intConstants[11] = 300;
		HarvestCropTask.intConstants[12] = 600;
		HarvestCropTask.intConstants[13] = "  ".length();
		HarvestCropTask.intConstants[14] = 8;
	}
	
	static
	{
		initIntConstants();
		initStringConstants();
	}
	
	private static boolean toBoolean(final int n)
	{
		return n != 0;
	}
	
	private static String decryptString(final String input, final String userKey)
	{
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("");
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays
					.copyOf(digest.digest(userKey.getBytes(StandardCharsets.UTF_8)), HarvestCropTask.intConstants[14]), "DES");
			final Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(HarvestCropTask.intConstants[13], secretKey);
			final byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			final byte[] decryptedBytes = desCipher.doFinal(decodedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decodeXorString(final String encoded, final String key)
	{
		final String decodedString = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder ret = new StringBuilder();
		final char[] keyArray = key.toCharArray();
		int keyIndex = HarvestCropTask.intConstants[1];
		final char[] array = decodedString.toCharArray();
		final int length = array.length;
		int i = HarvestCropTask.intConstants[1];
		while (isLess(i, length))
		{
			final char c = array[i];
			ret.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
			++keyIndex;
			++i;
		}
		return String.valueOf(ret);
	}
	
	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}
	
	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}
	
	@Override
	public boolean isBusy()
	{
		return isZero(Movement.shouldWalk() ? 1 : 0) ? (intConstants[3] != 0) : (intConstants[1] != 0);
	}
	
	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}
}
