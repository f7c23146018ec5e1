package app.location;

import java.util.Comparator;
import java.util.stream.Stream;

import javax.inject.Inject;

public class FarmTargetSelector implements FarmTargetSource {
	private final TaskContext taskState;
	private final NpcLocator patchSource;
	private final TaskContext settings;

	@Inject
	public FarmTargetSelector(final TaskContext taskState, final TaskContext settings, final NpcLocator patchSource)
	{
		this.taskState = taskState;
		this.settings = settings;
		this.patchSource = patchSource;
	}

	private FarmingPatch selectTarget(final FarmingPatch[] sources, final BirdhouseKind kind)
	{
		FarmingPatch targetSource = null;
		// For allotments, prefer a patch whose state matches the kind or is weeds
		if (kind.getCrop() == Crop.ALLOTMENT)
		{
			// Take the one with the highest state
			targetSource = Stream.of(sources)
				.filter(x -> x.getPatchType() == Crop.ALLOTMENT)
				.filter(x -> x.getVarbitState().getKind() == kind || x.getVarbitState().getKind() == BirdhouseKind.WEEDS)
				.max(Comparator.comparingInt(x -> x.getVarbitState().getKind().ordinal()))
				.orElse(null);
		}
		// If we still don't have a source then pull whatever has the type we're looking for
		if (isNull(targetSource))
		{
			targetSource = Stream.of(sources)
				.filter(x -> x.getPatchType() == kind.getCrop())
				.findFirst()
				.orElse(null);
		}

		return targetSource;

	}

	@Override
	public FarmingPatch findTarget()
	{
		final BirdhouseKind kind = this.taskState.getCurrentKind();

		if (isNull(kind))
		{
			return null;
		}
		return selectTarget(getPatchSet().getPatches(), kind);
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	@Override
	public boolean isActive()
	{
		return this.taskState.isActive();
	}

	@Override
	public FarmerArea getPatchSet()
	{
		return this.patchSource.getArea();
	}
}
