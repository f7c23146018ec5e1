/*
 * Shared constants: two fixed ids, the crop types treated as patches, and the item ids of
 * birdhouse kinds whose crop is in that set, plus WEEDS.
 */
package app.location;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class PatchRegistry {
    public static final int FIRST_ID = 125;
    public static final int SECOND_ID = 126;
    public static final Set<Crop> patchTypes = new PatchTypeSet();
    public static final Set<Integer> farmingIds = Stream.of(BirdhouseKind.values())
            .filter(birdhouseKind -> patchTypes.contains(birdhouseKind.getCrop()) || birdhouseKind == BirdhouseKind.WEEDS)
            .map(BirdhouseKind::getItemId).collect(Collectors.toUnmodifiableSet());
}
