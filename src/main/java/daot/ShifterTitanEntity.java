package daot;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/**
 * A shifter's titan form. Its rider stays in the nape until dismounting is allowed; a nape hit
 * takes nape damage and can leave it incapacitated. Who shifts, and when, is set by the shifting
 * code, which holds nobody yet.
 */
public abstract class ShifterTitanEntity extends class_1588 implements ShifterTitan {
    private boolean dismountAllowed;
    private boolean dismounting;
    private boolean incapacitated;
    private boolean transforming;
    private UUID shifterUUID;
    /**
     * -1 means nothing is grabbed. Any id of 0 or more counts as grabbing.
     */
    private int grabbedEntityId = -1;

    protected ShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    public boolean isDismountAllowed() { return dismountAllowed; }
    public void setDismountAllowed(boolean allowed) { this.dismountAllowed = allowed; }
    @Override
    public boolean isDismounting() { return dismounting; }
    @Override
    public UUID getShifterUUID() { return shifterUUID; }
    @Override
    public boolean isIncapacitated() { return incapacitated; }
    public boolean isTransforming() { return transforming; }
    public boolean isGrabbing() { return grabbedEntityId >= 0; }
    public int getGrabbedEntityId() { return grabbedEntityId; }

    /** Down for good: the titan body has died. */
    public boolean isDefeated() { return this.method_29504(); }

    /** Takes the nape's damage on the titan's own health. */
    public void hurtFromNape(class_1282 source, float amount) {
        // Calls class_1588's handler directly, so no subclass override of method_5643 sees nape
        // damage.
        super.method_5643(source, amount);
    }

    /** Leaves the titan standing but out of the fight. */
    public void incapacitate() {
        this.incapacitated = true;
        // Drops the target as well. This class never clears incapacitated.
        this.method_5980(null);
    }
}
