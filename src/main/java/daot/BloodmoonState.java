package daot;

/** Whether the blood moon is up; off until one rises. */
public final class BloodmoonState {
    /**
     * It is volatile, so a change on one thread shows on the next read.
     */
    private static volatile boolean active;

    private BloodmoonState() {}

    public static boolean isActive() {
        return active;
    }
}
