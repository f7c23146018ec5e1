/*
 * The single grape seed choice, exposed as a Source.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum GrapeSpot implements Source {
    GRAPE(Location.GRAPE_SEED);

    private final Location location;
}
