/*
 * Draws a textured rock cube for a thrown boulder. render saves the pose, turns it by the yaw and
 * a three-axis tumble driven by one roll value, scales it, then hands it to drawCube, which emits
 * six quads through face. The pose is popped before returning, so the caller's transform is left
 * as it was.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Thrown-rock renderer (the dannys-aot rock texture, texture-mapped cube) with a full
 * 3D tumble.
 */
@Environment(EnvType.CLIENT)
public final class BoulderRenderUtil {

    private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/rock.png");
    /**
     * For a roll of 1.0 rad, the second and third tumble rotations turn by 0.6 and 0.35 rad, so
     * the three axes advance at different rates.
     */
    private static final float ROLL_Z_FACTOR = 0.6F;
    private static final float ROLL_Y_FACTOR = 0.35F;

    private BoulderRenderUtil() {}

    public static void render(class_4587 poseStack, class_4597 bufferSource,
                              int light, float yawDegrees, float roll, float size) {
        // This push must stay paired with the pop at the end, because every rotation and the scale
        // below stack onto the current pose.
        poseStack.method_22903();
        // The yaw is negated and given in degrees, while roll is in radians. The last tumble
        // rotation reuses this same axis, so it adds to the heading.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-yawDegrees));
        poseStack.method_22907(class_7833.field_40714.rotation(roll));
        poseStack.method_22907(class_7833.field_40718.rotation(roll * ROLL_Z_FACTOR));
        poseStack.method_22907(class_7833.field_40716.rotation(roll * ROLL_Y_FACTOR));
        // The scale is uniform, so the unit cube ends up with an edge of size blocks and its shape
        // isn't skewed.
        poseStack.method_22905(size, size, size);
        drawCube(poseStack, bufferSource.getBuffer(class_1921.method_23578(TEXTURE)), light);
        poseStack.method_22909();
    }

    /** Unit cube centred on its origin; each face maps a 10x10 cell of the 32x32 texture. */
    private static void drawCube(class_4587 poseStack, class_4588 vc, int light) {
        class_4587.class_4665 pose = poseStack.method_23760();
        // Corners at ±0.5 keep the cube centred on the pose origin, so it tumbles about its
        // middle.
        float h = 0.5F;
        face(vc, pose, light, -h, h, -h, -h, -h, -h, h, -h, -h, h, h, -h, 0, 0, 0, 0, -1, false);
        face(vc, pose, light, h, h, h, h, -h, h, -h, -h, h, -h, h, h, 10, 0, 0, 0, 1, false);
        face(vc, pose, light, h, h, -h, h, -h, -h, h, -h, h, h, h, h, 0, 10, 1, 0, 0, false);
        face(vc, pose, light, -h, h, h, -h, -h, h, -h, -h, -h, -h, h, -h, 10, 10, -1, 0, 0, false);
        face(vc, pose, light, -h, h, -h, -h, h, h, h, h, h, h, h, -h, 0, 20, 0, 1, 0, false);
        // This face passes negativeV, so it samples u 20–30 and v 0–10 with the image flipped
        // vertically.
        face(vc, pose, light, -h, -h, h, -h, -h, -h, h, -h, -h, h, -h, h, 20, 10, 0, -1, 0, true);
    }

    private static void face(class_4588 vc, class_4587.class_4665 pose, int light,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float x4, float y4, float z4,
                             float u, float v, float nx, float ny, float nz, boolean negativeV) {
        // Texel offsets become 0–1 UVs by dividing by 32. For example, u=10 gives u0=0.3125 and
        // u1=0.625.
        float u0 = u / 32.0F;
        float u1 = (u + 10.0F) / 32.0F;
        float vTop = v / 32.0F;
        float vBottom = (negativeV ? (v - 10.0F) : (v + 10.0F)) / 32.0F;
        Matrix4f m = pose.method_23761();
        // The corners take their UVs in the order (u0,vTop), (u0,vBottom), (u1,vBottom),
        // (u1,vTop), so callers must list corners around the quad in that order. All four vertices
        // share the face normal, and the white full-alpha colour leaves the texture's colours
        // unchanged.
        vc.method_22918(m, x1, y1, z1).method_1336(255, 255, 255, 255).method_22913(u0, vTop)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_22918(m, x2, y2, z2).method_1336(255, 255, 255, 255).method_22913(u0, vBottom)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_22918(m, x3, y3, z3).method_1336(255, 255, 255, 255).method_22913(u1, vBottom)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, nx, ny, nz);
        vc.method_22918(m, x4, y4, z4).method_1336(255, 255, 255, 255).method_22913(u1, vTop)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, nx, ny, nz);
    }
}
