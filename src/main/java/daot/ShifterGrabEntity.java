package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

/** The anchor a shifter titan's grabbed victim rides; the victim stays on until dismounting is allowed. */
public abstract class ShifterGrabEntity extends class_1297 {
    /**
     * Starts false, so a rider cannot get off until this is set.
     */
    private boolean dismountAllowed;

    protected ShifterGrabEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public boolean isDismountAllowed() { return dismountAllowed; }
    public void setDismountAllowed(boolean allowed) { this.dismountAllowed = allowed; }

    /** Puts the anchor on the point its titan's renderer found (the grab bone), with no interpolation. */
    public void setRendererPosition(double x, double y, double z) {
        // The previous-tick position gets the same point too. Interpolation then starts and ends
        // there, and the anchor snaps instead of sliding for a frame.
        this.method_5814(x, y, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    /**
     * Nothing is read or written, so dismountAllowed starts false again after a reload.
     */
    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
