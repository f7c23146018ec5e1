/*
 * Maps a bin's content onto one of three compost bucket types; each bucket type links back to its
 * BirdhouseKind through product.
 */
package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum BucketType {
    COMPOST(BirdhouseKind.COMPOST),
    SUPERCOMPOST(BirdhouseKind.SUPERCOMPOST),
    ULTRACOMPOST(BirdhouseKind.ULTRACOMPOST);

    private final BirdhouseKind product;

    /**
     * Giant bin variants fold onto their base bucket. Null, or any kind that is not compost (such
     * as WEEDS), yields null.
     */
    public static BucketType fromKind(BirdhouseKind kind) {
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case COMPOST:
            case GIANT_COMPOST:
                return COMPOST;
            case SUPERCOMPOST:
            case GIANT_SUPERCOMPOST:
                return SUPERCOMPOST;
            case ULTRACOMPOST:
                return ULTRACOMPOST;
            default:
                return null;
        }
    }
}
