// Stand-in for Minecraft's RaycastContext (class_3959): a ray's ends and what it may hit.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    /**
     * The shape context is dropped in this stub; Minecraft's raycast keeps it for block shapes.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 shapeContext) {
        this(start, end, shapeType, fluidHandling, (class_1297) null);
    }

    public class_243 method_17750() {
        return start;
    }

    public class_243 method_17747() {
        return end;
    }

    /** Whether the ray stops at this block: solid blocks always, fluid blocks unless fluids are ignored. */
    boolean standInHits(class_2680 state) {
        if (state.method_26215()) {
            return false;
        }
        return state.method_26227().method_15769() || fluidHandling != class_242.field_1348;
    }

    /** RaycastContext.FluidHandling. */
    public enum class_242 {
        field_1348, field_1345
    }

    /** RaycastContext.ShapeType. */
    public enum class_3960 {
        field_17558
    }
}
