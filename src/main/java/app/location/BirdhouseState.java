/*
 * Summary that TaskContext.getStatus reports for all seen run patches of one crop.
 */
package app.location;

public enum BirdhouseState {
    UNKNOWN, EMPTY, IN_PROGRESS, COMPLETED
}
