/*
 * Distinguishes herb patches from birdhouse spaces with two plain constants.
 */
package app.location;

public enum PatchType {
    HERB, BIRDHOUSE
}
