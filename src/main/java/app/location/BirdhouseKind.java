/*
 * Describes what a patch or bin can hold: its Crop family, an item id, the number of growth stages
 * and the minutes per stage. Crop.getState picks these constants, and FarmState.getTimeLeft
 * multiplies the last two fields.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// The produce a patch or bin holds.
@Getter
@RequiredArgsConstructor
public enum BirdhouseKind {
    WEEDS(null, 6055, 4, 5),
    EMPTY(null, -1, 1, 0),
    /**
     * GUAM through TORSTOL must stay contiguous and in this order, because Crop.herb indexes from
     * GUAM's ordinal.
     */
    GUAM(Crop.HERB, 199, 5, 20),
    MARRENTILL(Crop.HERB, 201, 5, 20),
    TARROMIN(Crop.HERB, 203, 5, 20),
    HARRALANDER(Crop.HERB, 205, 5, 20),
    RANARR(Crop.HERB, 207, 5, 20),
    TOADFLAX(Crop.HERB, 3049, 5, 20),
    IRIT(Crop.HERB, 209, 5, 20),
    AVANTOE(Crop.HERB, 211, 5, 20),
    KWUARM(Crop.HERB, 213, 5, 20),
    SNAPDRAGON(Crop.HERB, 3051, 5, 20),
    CADANTINE(Crop.HERB, 215, 5, 20),
    LANTADYME(Crop.HERB, 2485, 5, 20),
    DWARF_WEED(Crop.HERB, 217, 5, 20),
    TORSTOL(Crop.HERB, 219, 5, 20),
    GIANT_SEAWEED(Crop.SEAWEED, 21504, 5, 10),
    LIMPWURT(Crop.FLOWER, 225, 5, 5),
    COMPOST(Crop.COMPOST, 6032, 2, 45),
    SUPERCOMPOST(Crop.COMPOST, 6034, 2, 45),
    ULTRACOMPOST(Crop.COMPOST, 21483, 2, 45),
    GIANT_COMPOST(Crop.GIANT_COMPOST, 6032, 2, 45),
    GIANT_SUPERCOMPOST(Crop.GIANT_COMPOST, 6034, 2, 45);

    private final Crop crop;
    private final int itemId;
    private final int stageCount;
    private final int stageMinutes;
}
