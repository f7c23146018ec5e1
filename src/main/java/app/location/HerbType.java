/*
 * Herb seed choices for a patch, each returning its seed Location through Source.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum HerbType implements Source {
    /**
     * NOTHING and DEFAULT carry a null Location, so any caller of getLocation must handle null.
     */
    NOTHING(null),
    DEFAULT(null),
    GUAM(Location.GUAM_SEED),
    MARRENTILL(Location.MARRENTILL_SEED),
    TARROMIN(Location.TARROMIN_SEED),
    HARRALANDER(Location.HARRALANDER_SEED),
    RANARR(Location.RANARR_SEED),
    TOADFLAX(Location.TOADFLAX_SEED),
    IRIT(Location.IRIT_SEED),
    AVANTOE(Location.AVANTOE_SEED),
    KWUARM(Location.KWUARM_SEED),
    SNAPDRAGON(Location.SNAPDRAGON_SEED),
    CADANTINE(Location.CADANTINE_SEED),
    LANTADYME(Location.LANTADYME_SEED),
    DWARF_WEED(Location.DWARF_WEED_SEED),
    TORSTOL(Location.TORSTOL_SEED);

    private final Location location;
}
