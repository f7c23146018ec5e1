/*
 * Each birdhouse space pairs a varp id with a world tile; CollectBirdhouseTask looks for ground
 * items within one tile of that point.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import net.runelite.api.coords.WorldPoint;

// The four birdhouse spaces on Fossil Island.
@Getter
@RequiredArgsConstructor
public enum Birdhouse {
    MEADOW_NORTH(1626, new WorldPoint(3677, 3882, 0)),
    MEADOW_SOUTH(1627, new WorldPoint(3679, 3815, 0)),
    VALLEY_NORTH(1628, new WorldPoint(3768, 3761, 0)),
    VALLEY_SOUTH(1629, new WorldPoint(3763, 3755, 0));

    private final int varpId;
    private final WorldPoint location;
}
