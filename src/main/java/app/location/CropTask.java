package app.location;

import gg.normetro.farmer.SquireFarmerConfig;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

public abstract class CropTask extends FarmerTask
{
	public CropTask(TaskContext ctx, SquireFarmerConfig config, Client client, Predicate<FarmState> stateFilter)
	{
		super(ctx, config, client);
		this.stateFilter = stateFilter;
	}
	
	public CropTask(TaskContext ctx, SquireFarmerConfig config, Client client, PatchStatus status)
	{
		super(ctx, config, client);
		this.stateFilter = state -> {
			if (state.getStatus() == status)
			{
				return " ".length() != 0;
			}
			return " ".length() == 0;
		};
	}
	
	public CropTask(TaskContext ctx, SquireFarmerConfig config, Client client, BirdhouseKind kind)
	{
		super(ctx, config, client);
		this.stateFilter = state -> {
			if (state.getKind() == kind)
			{
				return " ".length() != 0;
			}
			return (" ".length() & (((0xAF ^ 0xA6) & ~(0x6 ^ 0x26)) ^ -" ".length())) != 0x0;
		};
	}
	
	@Override
	public boolean run()
	{
		if (toBoolean(this.isBusy() ? 1 : 0))
		{
			return intConstants[1] != 0;
		}
		final FarmingPatch spot = this.context.getCurrentPatch();
		final WorldPoint playerLoc = Players.getLocal().getWorldLocation();
		if (!isNotNull(spot) || isZero(this.context.isInArea(playerLoc) ? 1 : 0))
		{
			return intConstants[1] != 0;
		}
		final FarmState state = spot.getVarbitState();
		if (isZero(this.stateFilter.test(state) ? 1 : 0))
		{
			return intConstants[1] != 0;
		}
		if (isZero(Reachable.isInteractable(spot.findNearestObject(this.client)) ? 1 : 0))
		{
			return intConstants[1] != 0;
		}
		return this.interactTarget(spot);
	}
	
	public boolean interactObject(FarmingPatch spot, Consumer<TileObject> consumer)
	{
		final TileObject obj = spot.findNearestObject(this.client);
		if (isNull(obj))
		{
			return intConstants[1] != 0;
		}
		consumer.accept(obj);
		return intConstants[0] != 0;
	}
	
	public abstract boolean interactTarget(FarmingPatch patch);
	
	private static boolean isZero(final int n)
	{
		return n == 0;
	}
	
	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}
	
	@Override
	public boolean isBusy()
	{
		return (toBoolean(Movement.shouldWalk() ? 1 : 0)) && !toBoolean(Players.getLocal().isAnimating() ? 1 : 0) ? (intConstants[1] != 0)
				: (intConstants[0] != 0);
	}
	
	private static void initIntConstants()
	{
		intConstants = new int[2];
		intConstants[0] = " ".length();
		intConstants[1] = "   ".length() & ~"   ".length();
	}
	
	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}
	
	private static boolean toBoolean(final int n)
	{
		return n != 0;
	}
	
	private static boolean isNull(final Object o)
	{
		return o == null;
	}
	
	private final Predicate<FarmState> stateFilter;
	
	static
	{
		initIntConstants();
	}
	
	private static int[] intConstants;
}
