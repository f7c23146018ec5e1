/*
 * HashSet filled at construction with five Crop constants, still open to changes.
 */
package app.location;

import java.util.HashSet;

class PatchTypeSet extends HashSet<Crop> {
    PatchTypeSet() {
        add(Crop.ALLOTMENT);
        add(Crop.HERB);
        add(Crop.FLOWER);
        add(Crop.BUSH);
        add(Crop.SEAWEED);
    }
}
