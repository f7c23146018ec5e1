/*
 * Bush seed choices; like the other Source enums, each returns its seed Location.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum BushSpot implements Source {
    REDBERRY(Location.REDBERRY_SEED);

    private final Location location;
}
