/*
 * Common view of the seed enums: each yields the Location it plants.
 */
package app.location;

public interface Source {
    Location getLocation();
}
