/*
 * Birdhouse seed kinds, each read as an item id through getItemId.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// The seeds put in birdhouses.
@Getter
@RequiredArgsConstructor
public enum Material {
    BARLEY(5305),
    JUTE(5306),
    HAMMERSTONE(5307),
    ASGARNIAN(5308),
    YANILLIAN(5309),
    KRANDORIAN(5310),
    WILDBLOOD(5311);

    private final int itemId;
}
