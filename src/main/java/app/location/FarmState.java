/*
 * Immutable patch snapshot; Lombok's value equality is what lets TaskContext detect a changed
 * state.
 */
package app.location;

import java.time.Duration;

import lombok.Value;

@Value
public class FarmState {
    BirdhouseKind kind;
    PatchStatus status;
    int stage;

    public Duration getTimeLeft() {
        if (status != PatchStatus.GROWING || kind == null) {
            return Duration.ZERO;
        }
        // For GUAM at stage 1: (5 - 1 - 1) × 20 = 60 minutes.
        return Duration.ofMinutes(Math.max(0, (kind.getStageCount() - 1 - stage) * kind.getStageMinutes()));
    }
}
