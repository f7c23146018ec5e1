/*
 * Patch statuses, each with the colour used to show it; UNKNOWN marks values that Crop.getState
 * could not decode.
 */
package app.location;

import java.awt.Color;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum PatchStatus {
    EMPTY(Color.GRAY),
    GROWING(Color.YELLOW),
    HARVESTABLE(Color.GREEN),
    DISEASED(Color.ORANGE),
    DEAD(Color.RED),
    UNKNOWN(Color.WHITE);

    private final Color color;
}
