/*
 * Finds which Region areas contain a tile by comparing region ids, and which one the local player
 * stands in.
 */
package app.location;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

// The farming areas of the world.
@Singleton
public class NpcLocator {
    private final Client client;

    @Inject
    public NpcLocator(Client client) {
        this.client = client;
    }

    // The area the local player stands in.
    public FarmerArea getArea() {
        Player player = client.getLocalPlayer();
        if (player == null) {
            return null;
        }
        // The region ids in Region are all distinct, so at most one area matches. Null comes back
        // when there is no player or no match.
        List<FarmerArea> areas = getAreas(player.getWorldLocation());
        return areas.isEmpty() ? null : areas.get(0);
    }

    public List<FarmerArea> getAreas(WorldPoint point) {
        List<FarmerArea> areas = new ArrayList<>();
        for (Region region : Region.values()) {
            // The point must not be null. Matches follow Region declaration order.
            if (region.regionId() == point.getRegionID()) {
                areas.add(region.getArea());
            }
        }
        return areas;
    }
}
