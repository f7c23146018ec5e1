/*
 * Groups one region's patches under a key and points each patch back at this area.
 */
package app.location;

import lombok.Getter;

// One region's patches.
@Getter
public class FarmerArea {
    private final String key;
    private final int regionId;
    private final FarmingPatch[] patches;

    public FarmerArea(String key, int regionId, FarmingPatch... patches) {
        this.key = key;
        this.regionId = regionId;
        this.patches = patches;
        // The array is kept as passed. A patch handed to two areas ends up pointing at the one
        // built last.
        for (FarmingPatch patch : patches) {
            patch.setRegion(this);
        }
    }

    // The area's compost bin.
    public FarmingPatch getPatch() {
        // The first bin of either size wins; the result is null when the area has none, as for
        // TROLL_STRONGHOLD.
        for (FarmingPatch patch : patches) {
            if (patch.getPatchType() == Crop.COMPOST || patch.getPatchType() == Crop.GIANT_COMPOST) {
                return patch;
            }
        }
        return null;
    }
}
