/*
 * Supplies a target FarmingPatch, an active flag and the FarmerArea holding the patches.
 */
package app.location;

public interface FarmTargetSource {
	FarmingPatch findTarget();

	boolean isActive();

	FarmerArea getPatchSet();
}
