package app.location;

// Harvest animations by crop.
public enum CropUtil {
    HERB(2282),
    ALLOTMENT(830),
    BUSH(2281);

    private final int animationId;

    CropUtil(int animationId) {
        this.animationId = animationId;
    }

    /**
     * Scans the three constants in turn; an animation id that matches none returns null.
     */
    public static CropUtil fromAnimation(int animationId) {
        for (CropUtil crop : values()) {
            if (crop.animationId == animationId) {
                return crop;
            }
        }
        return null;
    }
}
