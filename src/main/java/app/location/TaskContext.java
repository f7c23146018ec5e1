/*
 * Keeps the last decoded state of each patch seen and the time it last changed, and derives the
 * herb run from them. handleRegionChange fills the two maps. getRun lists the herb and seaweed
 * patches whose profile names a seed, and isDue filters that list down to what remains. The
 * current patch, seed and compost needs, and crop status are all recomputed on every call,
 * reloading profiles each time.
 */
package app.location;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.farmer.SquireFarmerConfig;

import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.items.Inventory;

/**
 * The patches' states as last seen, and the herb run worked out from the regions' profiles.
 */
@Singleton
public class TaskContext {
    /**
     * states and seenAt gain a patch together on its first read, so seenAt.get in isDue never
     * misses for a patch that is in states.
     */
    private final Map<FarmingPatch, FarmState> states = new HashMap<>();
    private final Map<FarmingPatch, Instant> seenAt = new HashMap<>();
    private final NpcLocator npcLocator;
    private final ConfigManager configManager;
    private final SquireFarmerConfig config;
    private final NpcDialogWatcher dialogWatcher;
    /**
     * Set after the first accepted read pass, even one that matched no area; reset clears it.
     */
    private boolean ready;

    @Inject
    public TaskContext(NpcLocator npcLocator, ConfigManager configManager, SquireFarmerConfig config, NpcDialogWatcher dialogWatcher) {
        this.npcLocator = npcLocator;
        this.configManager = configManager;
        this.config = config;
        this.dialogWatcher = dialogWatcher;
    }

    public void register(EventBus eventBus) {
        eventBus.register(dialogWatcher);
    }

    public void unregister(EventBus eventBus) {
        eventBus.unregister(dialogWatcher);
    }

    public void reset() {
        states.clear();
        seenAt.clear();
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    // Records the patches around the location; nothing is read on the tick a modal closed nor the next. True when a state changed.
    public boolean handleRegionChange(WorldPoint location, int ticksSinceModalClosed) {
        // Reads with ticksSinceModalClosed at 0 or 1 are dropped without touching the maps or
        // ready.
        if (ticksSinceModalClosed <= 1) {
            return false;
        }
        boolean changed = false;
        for (FarmerArea area : npcLocator.getAreas(location)) {
            for (FarmingPatch patch : area.getPatches()) {
                final FarmState state = patch.getVarbitState();
                // Map.put returns the previous value, which is null on first sight, so a new patch
                // always counts as changed and gets a timestamp.
                if (!state.equals(states.put(patch, state))) {
                    seenAt.put(patch, Instant.now());
                    changed = true;
                }
            }
        }
        ready = true;
        return changed;
    }

    public FarmerArea getCurrentArea() {
        return npcLocator.getArea();
    }

    public LocationProfile getAreaState(FarmerArea area) {
        return LocationProfile.load(configManager, Region.fromKey(area.getKey()));
    }

    // The herb and seaweed patches of the enabled regions that name a seed for them, in region order, with that seed.
    private Map<FarmingPatch, Location> getRun() {
        // LinkedHashMap keeps Region order, then each area's patch order; this order decides
        // getCurrentPatch.
        final Map<FarmingPatch, Location> run = new LinkedHashMap<>();
        for (Region region : Region.values()) {
            final LocationProfile profile = LocationProfile.load(configManager, region);
            for (FarmingPatch patch : region.getArea().getPatches()) {
                final Crop crop = patch.getPatchType();
                if ((crop == Crop.HERB || crop == Crop.SEAWEED) && profile.hasLocation(patch)) {
                    run.put(patch, profile.getLocation(patch));
                }
            }
        }
        return run;
    }

    // Unseen, not growing, or grown by now.
    private boolean isDue(FarmingPatch patch) {
        final FarmState state = states.get(patch);
        // Time left is measured from when the state last changed, not from now. A growing patch
        // seen with 60 minutes left becomes due 60 minutes after its seenAt.
        return state == null || state.getStatus() != PatchStatus.GROWING
                || !seenAt.get(patch).plus(state.getTimeLeft()).isAfter(Instant.now());
    }

    private Map<FarmingPatch, Location> getRemaining() {
        final Map<FarmingPatch, Location> run = getRun();
        // The run is rebuilt on each call, so removing entries leaves nothing shared changed.
        run.keySet().removeIf(patch -> !isDue(patch));
        return run;
    }

    public FarmingPatch getCurrentPatch() {
        // Returns the first due patch in run order, or null when none is due.
        return getRemaining().keySet().stream().findFirst().orElse(null);
    }

    public boolean isInArea(WorldPoint point) {
        final FarmingPatch patch = getCurrentPatch();
        return patch != null && patch.getRegion().getRegionId() == point.getRegionID();
    }

    public BirdhouseState getStatus(Crop crop) {
        BirdhouseState status = BirdhouseState.UNKNOWN;
        final Map<FarmingPatch, Location> run = getRun();
        for (FarmingPatch patch : states.keySet()) {
            // Only seen patches count, so the result stays UNKNOWN when no run patch of this crop
            // has been read.
            if (patch.getPatchType() != crop || !run.containsKey(patch)) {
                continue;
            }
            if (!isDue(patch)) {
                // One patch still growing settles the answer, so HashMap order doesn't matter;
                // otherwise any seen patch gives COMPLETED.
                return BirdhouseState.IN_PROGRESS;
            }
            status = BirdhouseState.COMPLETED;
        }
        return status;
    }

    // Seed item id to the number still to bring for the rest of the run.
    public Map<Integer, Integer> getRequiredSeeds() {
        final Map<Integer, Integer> seeds = new HashMap<>();
        // For example, three due patches want the same seed and one is held, so 3 - 1 leaves 2.
        // Ids already covered are dropped.
        getRemaining().values().forEach(seed -> seeds.merge(seed.getItemId(), 1, Integer::sum));
        seeds.replaceAll((id, count) -> count - Inventory.getCount(id));
        seeds.values().removeIf(count -> count <= 0);
        return seeds;
    }

    // The compost still to take from the leprechaun for the rest of the run.
    public Map<CompostType, Integer> getItemsToWithdraw() {
        final CompostType compost = config.compostProduce();
        // Needs one bucket of the configured compost per remaining patch: four remaining with one
        // held gives 3. Map.of results are immutable and empty when enough is held.
        final int count = getRemaining().size() - Inventory.getCount(compost.getItemId());
        return count > 0 ? Map.of(compost, count) : Map.of();
    }

    public BirdhouseKind getCurrentKind() {
        // With no current patch the key is null; HashMap.get accepts a null key and misses, giving
        // null.
        final FarmState state = states.get(getCurrentPatch());
        return state == null ? null : state.getKind();
    }

    public boolean isActive() {
        return getCurrentPatch() != null;
    }
}
