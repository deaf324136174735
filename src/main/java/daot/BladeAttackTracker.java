package daot;

/** The charge of the blade swing about to land on a nape, as a fraction of a full charge. */
public final class BladeAttackTracker {
    /**
     * Starts at a full charge. It is volatile, so a write on one thread shows on the next read.
     */
    private static volatile float pendingNapeChargeFraction = 1f;

    private BladeAttackTracker() {}

    public static void setPendingNapeChargeFraction(float fraction) {
        pendingNapeChargeFraction = fraction;
    }
}
