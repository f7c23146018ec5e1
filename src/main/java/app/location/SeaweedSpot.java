/*
 * Seaweed choice, returning the spore Location through Source.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum SeaweedSpot implements Source {
    GIANT_SEAWEED(Location.SEAWEED_SPORE);

    private final Location location;
}
