/*
 * Immutable triple of expiry instant, tile and patch, compared by all three fields.
 */
package app.location;

import java.time.Instant;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;

@Value
public class PatchEntry {
    Instant expiry;
    WorldPoint location;
    FarmingPatch patch;
}
