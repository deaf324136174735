package daot;

/** Whether the server's fog event is running; off until one starts. */
public final class FogEventState {
    /**
     * volatile, so a change made on one thread is seen by readers on others.
     */
    private static volatile boolean active;

    private FogEventState() {}

    public static boolean isActive() {
        return active;
    }
}
