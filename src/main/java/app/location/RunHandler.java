/*
 * Copies TaskContext's current patch into the static Destinations target, so anything reading
 * Destinations sees the run's next region.
 */
package app.location;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Objects;

import net.runelite.api.coords.WorldPoint;

/**
 * Keeps the run's destination on the region of the context's current patch.
 */
@Singleton
public class RunHandler {
    private final TaskContext context;

    @Inject
    public RunHandler(TaskContext context) {
        this.context = context;
    }

    // True when the destination changed.
    public boolean handleRegionChange(WorldPoint location) {
        final FarmingPatch patch = context.getCurrentPatch();
        // Uses the centre tile of the 64-by-64 region on plane 0, or null once no patch is due.
        final WorldPoint target = patch == null ? null : WorldPoint.fromRegion(patch.getRegion().getRegionId(), 32, 32, 0);
        // Objects.equals copes with a null on either side, so clearing a target that is already
        // unset reports no change.
        if (Objects.equals(target, Destinations.currentTarget())) {
            return false;
        }
        Destinations.setTarget(target);
        return true;
    }

    public void reset() {
        Destinations.setTarget(null);
    }
}
