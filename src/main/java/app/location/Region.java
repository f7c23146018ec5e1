/*
 * Fixed table of farming regions. Each region builds its FarmerArea once, at class load, with a
 * lowercase key; for example, TROLL_STRONGHOLD gets "troll_stronghold". NpcLocator matches these
 * by region id, and TaskContext walks them in declaration order to plan the run.
 */
package app.location;

public enum Region {
    ARDOUGNE(10548, allotmentArea()),
    CATHERBY(11062, allotmentArea()),
    FALADOR(12083, allotmentArea()),
    MORYTANIA(14391, allotmentArea()),
    HOSIDIUS(6967, allotmentArea()),
    TROLL_STRONGHOLD(11321, new FarmingPatch("", 4771, Crop.HERB)),
    WEISS(11325, new FarmingPatch("", 4771, Crop.HERB)),
    FARMING_GUILD(4922, new FarmingPatch("", 4775, Crop.HERB), new FarmingPatch("", 7912, Crop.GIANT_COMPOST)),
    FOSSIL_ISLAND_UNDERWATER(15008, new FarmingPatch("North", 4771, Crop.SEAWEED), new FarmingPatch("South", 4772, Crop.SEAWEED));

    private final int regionId;
    private final FarmerArea area;

    Region(int regionId, FarmingPatch... patches) {
        this.regionId = regionId;
        this.area = new FarmerArea(name().toLowerCase(), regionId, patches);
    }

    private static FarmingPatch[] allotmentArea() {
        // Returns fresh patch objects on each call, so the five allotment regions never share a
        // patch. Sharing would let FarmerArea overwrite a patch's region.
        return new FarmingPatch[] {
            new FarmingPatch("North", 4771, Crop.ALLOTMENT),
            new FarmingPatch("South", 4772, Crop.ALLOTMENT),
            new FarmingPatch("", 4773, Crop.FLOWER),
            new FarmingPatch("", 4774, Crop.HERB),
            new FarmingPatch("", 4775, Crop.COMPOST)
        };
    }

    public int regionId() {
        return regionId;
    }

    public FarmerArea getArea() {
        return area;
    }

    /**
     * Matches on the area key in declaration order; an unknown key gives null.
     */
    public static Region fromKey(String key) {
        for (Region region : values()) {
            if (region.area.getKey().equals(key)) {
                return region;
            }
        }
        return null;
    }
}
