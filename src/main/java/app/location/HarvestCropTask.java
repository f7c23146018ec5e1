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
	private final Client client2;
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
				return intConstants3[3] != 0;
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
		if (isEqual(animId, intConstants3[0]) && isNotNull5(CropUtil.fromAnimation(this.lastAnimation)))
		{
			this.lastAnimationTick = this.client2.getTickCount();
		}
		else if (isNotNull5(CropUtil.fromAnimation(animId)))
		{
			this.lastActiveTick = this.client2.getTickCount();
		}
		this.lastAnimation = animId;
	}
	
	@Override
	public boolean interactTarget(final FarmingPatch spot)
	{
		final TileObject obj = spot.findNearestObject(this.client2);
		if (!isZero7(Inventory.isFull() ? 1 : 0) || !isNotNull5(obj) || isZero7(obj.hasAction(FarmingPatch.nameFilter) ? 1 : 0))
		{
			return intConstants3[1] != 0;
		}
		this.targetPlayer = Players.getLocal();
		if (isNotEqual(this.targetPlayer.getAnimation(), intConstants3[0]) && isNotSame(spot.getPatchType(), Crop.HERB))
		{
			return intConstants3[1] != 0;
		}
		final Item cure = Inventory
				.getFirst(new int[]
						{ intConstants3[4] });
		if (isNotNull5(cure))
		{
			cure.interact(HarvestCropTask.stringConstants[intConstants3[1]]);
			return intConstants3[3] != 0;
		}
		final Item rake = Inventory
				.getFirst(new int[]
						{ intConstants3[5] });
		if (isNotNull5(rake))
		{
			rake.interact(HarvestCropTask.stringConstants[intConstants3[3]]);
		}
		final int dist = obj.distanceTo(this.targetPlayer);
		if (!isAtMost(dist, intConstants3[6]))
		{
			this.currentTarget = spot;
			return this.interactObject(spot, o -> o.interact(FarmingPatch.nameFilter));
		}
		final Crop cropType = spot.getPatchType();
		if (toBoolean3(this.isInteracting ? 1 : 0) && isAtMost(this.client2.getTickCount() - this.lastActiveTick, intConstants3[7]))
		{
			return intConstants3[1] != 0;
		}
		final TileObject patchObject = spot.findNearestObject(this.client2);
		if (isNull7(patchObject))
		{
			return intConstants3[1] != 0;
		}
		this.executor.submit(() -> {
			int n;
			if (isNotSame(cropType, Crop.ALLOTMENT) && !isSame3(cropType, Crop.HERB))
			{
				n = intConstants3[3];
			}
			else
			{
				n = Rand.nextInt(intConstants3[9], intConstants3[10]);
			}
			final int clickCount = n;
			// keeps clicking the patch for as long as the player is moving
			do
			{
				patchObject.interact(intConstants3[1]);
				Time.sleep(Rand.nextInt(intConstants3[11], intConstants3[12]));
			}
			while (!isZero7(Players.getLocal().isMoving() ? 1 : 0));
			for (int i = intConstants3[1]; isLess(i, clickCount); ++i)
			{
				patchObject.interact(intConstants3[1]);
				Time.sleep(Rand.nextInt(intConstants3[11], intConstants3[12]));
			}
		});
		this.tickThreshold = (isSame3(cropType, Crop.ALLOTMENT) ? intConstants3[3] : intConstants3[6]);
		sleep(intConstants3[8]);
		this.isInteracting = intConstants3[3] != 0;
		return intConstants3[3] != 0;
	}
	
	@Subscribe
	public void onGameStateChanged(final GameStateChanged e)
	{
		this.isInteracting = (intConstants3[1] != 0);
	}
	
	private static boolean isNull7(final Object o)
	{
		return o == null;
	}
	
	@Subscribe
	public void onItemContainerChanged(final ItemContainerChanged itemContainerChanged)
	{
		if (isNotSame(itemContainerChanged.getItemContainer(), this.client2.getItemContainer(InventoryID.INVENTORY)))
		{
			return;
		}
		final int currentTick = this.client2.getTickCount();
		if (isEqual(currentTick - intConstants3[3], this.lastInventoryTick)
				&& isAtMost(currentTick - this.lastActiveTick, intConstants3[7]))
		{
			this.isInteracting = (intConstants3[3] != 0);
		}
		else if (isGreater(currentTick - this.lastInventoryTick, this.tickThreshold))
		{
			this.isInteracting = (intConstants3[1] != 0);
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
				return intConstants3[3] != 0;
			}
			return intConstants3[1] != 0;
		});
		this.lastAnimation = intConstants3[0];
		this.lastAnimationTick = intConstants3[2];
		this.tickThreshold = intConstants3[3];
		this.client2 = client;
		this.executor = executor;
	}
	
	private static void initStringConstants()
	{
		stringConstants = new String[intConstants3[13]];
		stringConstants[intConstants3[1]] = decryptString("", "");
		stringConstants[intConstants3[3]] = decodeXorString("", "");
	}
	
	private static String[] stringConstants;
	
	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}
	
	private static boolean isNotNull5(final Object o)
	{
		return o != null;
	}
	
	@Subscribe
	public void onClientTick(ClientTick clientTick)
	{
		if (isNull7(this.targetPlayer))
		{
			return;
		}
		if (isNotSame(CropUtil.fromAnimation(this.lastAnimation), CropUtil.HERB))
		{
			return;
		}
		if (isEqual(this.targetPlayer.getAnimationFrame(), intConstants3[3]))
		{
			final int currentTick = this.client2.getTickCount();
			if (isAtMost(currentTick - this.lastActiveTick, intConstants3[6]) && isZero7(this.isInteracting ? 1 : 0))
			{
				this.isInteracting = (intConstants3[3] != 0);
			}
			else
			{
				this.lastActiveTick = currentTick;
			}
		}
	}
	
	private static int[] intConstants3;
	
	private static boolean isZero7(final int n)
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
	
	private static void initIntConstants3()
	{
		(HarvestCropTask.intConstants3 = new int[15])[0] = -" ".length();
		HarvestCropTask.intConstants3[1] = 0;
		HarvestCropTask.intConstants3[2] = Integer.MAX_VALUE;
		HarvestCropTask.intConstants3[3] = " ".length();
		HarvestCropTask.intConstants3[4] = 7409;
		HarvestCropTask.intConstants3[5] = 1925;
		HarvestCropTask.intConstants3[6] = "   ".length();
		HarvestCropTask.intConstants3[7] = 4;
		HarvestCropTask.intConstants3[8] = 6;
		HarvestCropTask.intConstants3[9] = 5;
		HarvestCropTask.intConstants3[10] = 7;
		HarvestCropTask.intConstants3[11] = 300;
		HarvestCropTask.intConstants3[12] = 600;
		HarvestCropTask.intConstants3[13] = "  ".length();
		HarvestCropTask.intConstants3[14] = 8;
	}
	
	static
	{
		initIntConstants3();
		initStringConstants();
	}
	
	private static boolean toBoolean3(final int n)
	{
		return n != 0;
	}
	
	private static String decryptString(final String input, final String userKey)
	{
		try
		{
			final MessageDigest digest = MessageDigest.getInstance("");
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays
					.copyOf(digest.digest(userKey.getBytes(StandardCharsets.UTF_8)), HarvestCropTask.intConstants3[14]), "DES");
			final Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(HarvestCropTask.intConstants3[13], secretKey);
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
		int keyIndex = HarvestCropTask.intConstants3[1];
		final char[] array = decodedString.toCharArray();
		final int length = array.length;
		int i = HarvestCropTask.intConstants3[1];
		while (isLess(i, length))
		{
			final char c = array[i];
			ret.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
			++keyIndex;
			++i;
		}
		return String.valueOf(ret);
	}
	
	private static boolean isSame3(final Object o, final Object o2)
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
		return isZero7(Movement.shouldWalk() ? 1 : 0) ? (intConstants3[3] != 0) : (intConstants3[1] != 0);
	}
	
	private static boolean isNotEqual(final int n, final int n2)
	{
		return n != n2;
	}
}
