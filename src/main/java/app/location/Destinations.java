package app.location;

import net.runelite.api.coords.WorldPoint;

/**
 * Where the run goes next: the region of the current patch, kept up to date by the RunHandler.
 */
public final class Destinations {
    private static WorldPoint target;

    private Destinations() {
    }

    static void setTarget(WorldPoint point) {
        target = point;
    }

    public static WorldPoint currentTarget() {
        return target;
    }

    public static boolean hasArrived(WorldPoint point) {
        return target != null && point.getRegionID() == target.getRegionID();
    }
}
