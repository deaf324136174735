package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;

/** Draws a rope or wire in the world as a thin strip of quads facing the camera. */
@Environment(EnvType.CLIENT)
public final class HookLineRenderer {
    /**
     * The bow is drawn as 16 straight pieces.
     */
    private static final int SEGMENTS = 16;
    /**
     * Offset to each side, so the strip is 0.03 blocks wide.
     */
    private static final double HALF_WIDTH = 0.015;

    private HookLineRenderer() {}

    /**
     * A line from {@code from} to {@code to} (world positions), bowed by {@code bend} at its middle
     * (a zero bend draws it straight), in the RGB colour {@code colour} (0-255 each).
     */
    public static void renderCurvedLine(class_4587 poseStack, class_4597 buffers, class_243 from, class_243 to,
                                        class_243 camera, class_243 bend, int[] colour) {
        class_4588 buffer = buffers.getBuffer(class_1921.method_49042());
        Matrix4f matrix = poseStack.method_23760().method_23761();
        // Points are kept relative to the camera for the whole strip.
        class_243 prev = from.method_1020(camera);
        for (int i = 1; i <= SEGMENTS; i++) {
            // t runs 1/16 to 1; at t 0.5 the bend weight is 4*0.5*0.5 = 1, at t 0.25 it is 0.75.
            double t = i / (double) SEGMENTS;
            // The bend weighs 4t(1-t): nothing at the ends, all of it at the middle.
            class_243 next = from.method_35590(to, t).method_1019(bend.method_1021(4 * t * (1 - t))).method_1020(camera);
            // Sideways to both the segment and the view ray, so the strip faces the camera.
            class_243 side = next.method_1036(next.method_1020(prev)).method_1029().method_1021(HALF_WIDTH);
            // Corners go prev+side, prev-side, next-side, next+side, round the quad in order.
            vertex(buffer, matrix, prev.method_1019(side), colour);
            vertex(buffer, matrix, prev.method_1020(side), colour);
            vertex(buffer, matrix, next.method_1020(side), colour);
            vertex(buffer, matrix, next.method_1019(side), colour);
            prev = next;
        }
    }

    private static void vertex(class_4588 buffer, Matrix4f matrix, class_243 p, int[] colour) {
        // Alpha is always 255, so the line is opaque.
        buffer.method_22918(matrix, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350)
                .method_1336(colour[0], colour[1], colour[2], 255);
    }
}
