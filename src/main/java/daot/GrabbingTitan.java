package daot;

import net.minecraft.class_1309;

/** Optional contract for Titans that can crush-eat a player. */
public interface GrabbingTitan {
	boolean isEating();

	int getEatingTargetId();

	/** Cancels an active crush-eat. */
	void cancelEating();

	/**
	 * Default no-op, so Titans without an eye-hurt reaction need not implement it.
	 */
	default void triggerEyeHurt() {
	}

	/** Forcibly crush-eat {@code target}. */
	default void beginEatAtMouth(class_1309 target) {
	}
}
