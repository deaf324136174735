// Stand-in for GeckoLib's RenderUtil: the pose-stack steps that place a bone and a cube (model pixels / 16 = blocks).
package software.bernie.geckolib.util;

import net.minecraft.class_243;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public final class RenderUtil {
    private RenderUtil() {}

    /** Moves by the bone's position (X mirrored), turns Z-Y-X and scales about its pivot. */
    public static void prepMatrixForBone(class_4587 poseStack, GeoBone bone) {
        poseStack.method_46416((-bone.getPosX() + bone.getPivotX()) / 16f,
                (bone.getPosY() + bone.getPivotY()) / 16f,
                (bone.getPosZ() + bone.getPivotZ()) / 16f);
        poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.method_22905(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.method_46416(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void translateToPivotPoint(class_4587 poseStack, GeoCube cube) {
        class_243 p = cube.pivot();
        poseStack.method_46416((float) p.field_1352 / 16f, (float) p.field_1351 / 16f, (float) p.field_1350 / 16f);
    }

    public static void rotateMatrixAroundCube(class_4587 poseStack, GeoCube cube) {
        class_243 r = cube.rotation();
        poseStack.method_22907(new Quaternionf().rotationZYX((float) r.field_1350, (float) r.field_1351, (float) r.field_1352));
    }

    public static void translateAwayFromPivotPoint(class_4587 poseStack, GeoCube cube) {
        class_243 p = cube.pivot();
        poseStack.method_46416((float) -p.field_1352 / 16f, (float) -p.field_1351 / 16f, (float) -p.field_1350 / 16f);
    }
}
