/*
 * Decodes a patch value into a FarmState for each crop family. Values 0 to 3 are the shared weed
 * and empty states, and higher ranges are laid out per family. Compost bins use their own block
 * layout in binState. Families with no range here, such as ALLOTMENT, BUSH and GRAPES, report
 * UNKNOWN above 3.
 */
package app.location;

import static app.location.PatchStatus.DEAD;
import static app.location.PatchStatus.DISEASED;
import static app.location.PatchStatus.GROWING;
import static app.location.PatchStatus.HARVESTABLE;

public enum Crop {
    ALLOTMENT, HERB, FLOWER, BUSH, SEAWEED, GRAPES, COMPOST, GIANT_COMPOST;

    /**
     * Only the two bin families have an object name; every other family gets null.
     */
    public String getObjectName() {
        return this == COMPOST ? "Compost bin" : this == GIANT_COMPOST ? "Big compost bin" : null;
    }

    // The state a patch of this crop shows for its varbit value.
    public FarmState getState(int value) {
        if (this == COMPOST || this == GIANT_COMPOST) {
            return binState(value);
        }
        if (value >= 0 && value <= 2) {
            // The weed stage counts down, so value 0 gives stage 3 and value 2 gives stage 1.
            return state(BirdhouseKind.WEEDS, PatchStatus.EMPTY, 3 - value);
        }
        if (value == 3) {
            return state(BirdhouseKind.EMPTY, PatchStatus.EMPTY, 0);
        }
        if (this == HERB && value >= 4 && value <= 101) {
            // There are seven values per herb, starting at GUAM. For example, value 12 gives i 1
            // (MARRENTILL) and offset 1, so growing stage 1. Value 9 gives offset 5, so
            // harvestable stage 10 - 9 = 1.
            int i = (value - 4) / 7;
            int offset = (value - 4) % 7;
            return offset < 4 ? state(herb(i), GROWING, offset) : state(herb(i), HARVESTABLE, 10 + 7 * i - value);
        }
        if (this == HERB && value >= 128 && value <= 169) {
            // There are three values per herb, so value 131 gives herb index 1 at stage 0.
            return state(herb((value - 128) / 3), DISEASED, (value - 128) % 3);
        }
        if (this == HERB && value >= 170 && value <= 172) {
            return state(null, DEAD, value - 170);
        }
        if (this == SEAWEED && value >= 4 && value <= 16) {
            BirdhouseKind kind = value <= 13 ? BirdhouseKind.GIANT_SEAWEED : null;
            return value <= 7 ? state(kind, GROWING, value - 4) : value <= 10 ? state(kind, HARVESTABLE, 10 - value)
                    : value <= 13 ? state(kind, DISEASED, value - 11) : state(kind, DEAD, value - 14);
        }
        if (this == FLOWER && value >= 4 && value <= 8) {
            return value <= 7 ? state(BirdhouseKind.LIMPWURT, GROWING, value - 4) : state(BirdhouseKind.LIMPWURT, HARVESTABLE, 0);
        }
        return state(null, PatchStatus.UNKNOWN, 0);
    }

    private FarmState binState(int value) {
        if (value == 0) {
            return state(BirdhouseKind.EMPTY, PatchStatus.EMPTY, 0);
        }
        BirdhouseKind[] kinds = this == COMPOST
                ? new BirdhouseKind[] {BirdhouseKind.COMPOST, BirdhouseKind.SUPERCOMPOST, BirdhouseKind.ULTRACOMPOST}
                : new BirdhouseKind[] {BirdhouseKind.GIANT_COMPOST, BirdhouseKind.GIANT_SUPERCOMPOST, BirdhouseKind.ULTRACOMPOST};
        int cap = this == COMPOST ? 15 : 30;
        // A small bin has 32 values per kind. Value 20 gives j 0 and offset 19, so COMPOST is
        // harvestable at stage 3. Value 33 starts SUPERCOMPOST at fill stage 1, and value 97 gives
        // j 3 and UNKNOWN.
        int block = 2 * cap + 2;
        int j = (value - 1) / block;
        int offset = (value - 1) % block;
        if (value < 0 || j >= kinds.length) {
            return state(null, PatchStatus.UNKNOWN, 0);
        }
        if (offset < cap) {
            // Fill stages run from 1 to cap, two growing stages follow, and then harvestable
            // stages run from 1 to cap.
            return state(kinds[j], PatchStatus.EMPTY, offset + 1);
        }
        return offset < cap + 2 ? state(kinds[j], GROWING, offset - cap) : state(kinds[j], HARVESTABLE, offset - cap - 1);
    }

    private static BirdhouseKind herb(int index) {
        return BirdhouseKind.values()[BirdhouseKind.GUAM.ordinal() + index];
    }

    private static FarmState state(BirdhouseKind kind, PatchStatus status, int stage) {
        return new FarmState(kind, status, stage);
    }
}
