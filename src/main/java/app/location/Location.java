/*
 * Seed item ids, keyed by seed. Source enums point at these, TaskContext counts them per item id,
 * and FarmPatchTask uses the id to find the seed in the inventory.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// Seed items.
@Getter
@RequiredArgsConstructor
public enum Location {
    GUAM_SEED(5291),
    MARRENTILL_SEED(5292),
    TARROMIN_SEED(5293),
    HARRALANDER_SEED(5294),
    RANARR_SEED(5295),
    TOADFLAX_SEED(5296),
    IRIT_SEED(5297),
    AVANTOE_SEED(5298),
    KWUARM_SEED(5299),
    SNAPDRAGON_SEED(5300),
    CADANTINE_SEED(5301),
    LANTADYME_SEED(5302),
    DWARF_WEED_SEED(5303),
    TORSTOL_SEED(5304),
    POTATO_SEED(5318),
    ONION_SEED(5319),
    MARIGOLD_SEED(5096),
    LIMPWURT_SEED(5100),
    REDBERRY_SEED(5101),
    GRAPE_SEED(13657),
    SEAWEED_SPORE(21490);

    private final int itemId;
}
