/*
 * Immutable Lombok value pairing a Birdhouse with a varp number and timestamp.
 */
package app.location;

import lombok.Value;

@Value
public class BirdHouseData {
    Birdhouse space;
    int varp;
    long timestamp;
}
