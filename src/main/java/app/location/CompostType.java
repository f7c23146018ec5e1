package app.location;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// The tool leprechaun's store items: widget child in the store group (126) and in the inventory-side group (125).
@Getter
@RequiredArgsConstructor
public enum CompostType {
    COMPOST(6032, 4, 1, BucketType.COMPOST),
    SUPER_COMPOST(6034, 5, 2, BucketType.SUPERCOMPOST),
    ULTRA_COMPOST(21483, 6, 3, BucketType.ULTRACOMPOST),
    BOTTOMLESS_BUCKET(22997, 7, 4, null),
    EMPTY_BUCKET(1925, 8, 5, null);

    private final int itemId;
    private final int widgetChildId;
    private final int promptChildId;
    private final BucketType compost;
}
