package daot;

import net.minecraft.class_243;

/** One ODM hook: whether it is out, still flying out or reeling in, and the point it is anchored to. */
public class HookPoint {
    /**
     * The three flags are separate, so callers must keep them consistent themselves.
     */
    public boolean active;
    public boolean isExtending;
    public boolean isRetracting;
    /** The anchor point. */
    public class_243 position;

    /** Where the hook head is now: its anchor point. */
    public class_243 getCurrentPosition() {
        // Gives the anchor even while extending or retracting; no in-flight position is kept.
        return position;
    }
}
