package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2241;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2768;

/**
 * Stationary Cannon: a larger cannon that does not follow its operator, fires a
 * 1.5× heavier shell and can be driven along rails.
 */
public class StationaryCannonEntity extends MobileCannonEntity {

    private static final float SCALE = 1.25f;

    /** Crewman station relative to the barrel. */
    private static final double BEHIND = 0.625;
    private static final double RIGHT = 1.875;

    /** Blocks/tick the barrel moves along the rail. */
    private static final double RAIL_SPEED = 0.06;

    /** Direction of the previous rail segment. */
    private class_243 railHeading;
    /** The drive that heading was recorded for. */
    private int railDrive;

    public static final float SHELL_POWER = 1.5f;

    public StationaryCannonEntity(class_1299<? extends StationaryCannonEntity> type, class_1937 level) {
        super(type, level);
    }

    @Override public boolean followsOperator() { return false; }
    @Override public double operatorBehind() { return BEHIND; }
    @Override public double operatorRight() { return RIGHT; }
    @Override public float shellPower() { return SHELL_POWER; }
    @Override public float modelScale() { return SCALE; }

    @Override public float minElevation() { return -60.0F; }
    @Override public float maxElevation() { return 60.0F; }

    /**
     * No barrel traverse, so aiming sideways relies on turning the carriage.
     */
    @Override public float maxTraverse() { return 0.0F; }

    @Override public float carriageTurn() { return 2.5F; }

    @Override protected class_1799 pickupItem() {
        return new class_1799(DannysAot.STATIONARY_CANNON);
    }

    @Override
    protected boolean driveAlongRail(double fall) {
        class_2338 under = railAt(method_24515());
        if (under == null) return false;

        class_2768 shape = shapeOf(under);
        if (shape == null) return false;

        // Keep the previous heading while the drive is unchanged, flip it when the
        // drive reverses, otherwise take it from the aim.
        class_243 heading;
        // A same-sign drive keeps the recorded heading, which keeps curves from snapping back to
        // the aim; a negated drive reverses it; any other change, including the first tick, falls
        // back to the aimed yaw scaled by the drive.
        if (railHeading != null && railDrive == drive) {
            heading = railHeading;
        } else if (railHeading != null && railDrive == -drive) {
            heading = railHeading.method_22882();
        } else {
            heading = forward(aimedYaw()).method_1021(drive);
        }

        class_243[] ends = ends(shape);
        // The end whose direction best matches the heading is chosen (largest dot product); on a
        // tie the first end wins, so a perpendicular heading still picks a side.
        class_243 end = heading.method_1026(ends[0]) >= heading.method_1026(ends[1]) ? ends[0] : ends[1];

        // Head for the tile's edge on the chosen side, or straight along it once there.
        class_243 target = class_243.method_24955(under).method_1019(end.method_1021(0.5));
        // Only horizontal distance is used; height comes from the fall value passed in.
        class_243 to = new class_243(target.field_1352 - method_23317(), 0, target.field_1350 - method_23321());
        // Within 0.01 blocks of the edge target, the move follows the end direction instead, so
        // normalizing a near-zero vector is avoided and the cannon crosses onto the next tile.
        class_243 step = to.method_1027() > 1.0e-4
                ? to.method_1029().method_1021(RAIL_SPEED)
                : end.method_1021(RAIL_SPEED);

        class_2338 next = class_2338.method_49637(method_23317() + step.field_1352, method_23318(),
                method_23321() + step.field_1350);
        // Stops only when the next tile differs from this one and has no rail at, above or below
        // it, so slopes up or down still count as track.
        if (!next.equals(under) && railAt(next) == null && railAt(next.method_10084()) == null) {
            // Clearing all velocity while still returning true means the caller treats the tick as
            // handled and the cannon halts at the last rail.
            method_18799(class_243.field_1353); // end of the line
            return true;
        }

        method_5784(class_1313.field_6308, new class_243(step.field_1352, fall, step.field_1350));
        // Only vertical motion is kept between ticks, and only while airborne.
        method_18800(0, method_24828() ? 0 : fall, 0);
        // The stored heading is the chosen tile end, not the step, so on a curve the next tile
        // starts from the direction this one leaves by.
        railHeading = end;
        railDrive = drive;
        return true;
    }

    /** A rail at this tile or just below it. */
    private class_2338 railAt(class_2338 pos) {
        if (method_37908().method_8320(pos).method_26204() instanceof class_2241) return pos;
        class_2338 below = pos.method_10074();
        if (method_37908().method_8320(below).method_26204() instanceof class_2241) return below;
        return null;
    }

    private class_2768 shapeOf(class_2338 pos) {
        class_2680 state = method_37908().method_8320(pos);
        if (state.method_26204() instanceof class_2241 rail) return state.method_11654(rail.method_9474());
        return null;
    }

    /** Both ends of a rail tile, as horizontal unit vectors. */
    private static class_243[] ends(class_2768 shape) {
        class_243 n = new class_243(0, 0, -1), s = new class_243(0, 0, 1);
        class_243 e = new class_243(1, 0, 0), w = new class_243(-1, 0, 0);
        return switch (shape) {
            case field_12665, field_12670, field_12668 -> new class_243[]{n, s};
            case field_12674, field_12667, field_12666 -> new class_243[]{e, w};
            case field_12664 -> new class_243[]{s, e};
            case field_12671 -> new class_243[]{s, w};
            case field_12672 -> new class_243[]{n, w};
            case field_12663 -> new class_243[]{n, e};
        };
    }

}
