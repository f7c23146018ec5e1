/*
 * Birdhouse kinds with their item ids; the config's birdhouse_type picks one.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum BirdhouseType {
    REGULAR(21512),
    OAK(21515),
    WILLOW(21518),
    TEAK(21521),
    MAPLE(22192),
    MAHOGANY(22195),
    YEW(22198),
    MAGIC(22201),
    REDWOOD(22204);

    private final int itemId;

    // The noted item.
    public int getAltItemId() {
        // Adds one to the id, so REGULAR gives 21513.
        return itemId + 1;
    }
}
