package app.location;

// The state of a birdhouse space.
public enum Seed {
    EMPTY, BUILT, SEEDED;

    public static Seed fromVarp(int varp) {
        if (varp == 0) {
            return EMPTY;
        }
        return varp % 3 == 1 ? BUILT : SEEDED;
    }
}
