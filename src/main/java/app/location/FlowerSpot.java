/*
 * Flower seed choices, each returning its seed Location through Source.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum FlowerSpot implements Source {
    MARIGOLD(Location.MARIGOLD_SEED),
    LIMPWURT(Location.LIMPWURT_SEED);

    private final Location location;
}
