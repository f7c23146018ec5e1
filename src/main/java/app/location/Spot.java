/*
 * Allotment seed choices, each returning its seed Location through Source.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// Allotment seeds.
@Getter
@RequiredArgsConstructor
public enum Spot implements Source {
    POTATO(Location.POTATO_SEED),
    ONION(Location.ONION_SEED);

    private final Location location;
}
