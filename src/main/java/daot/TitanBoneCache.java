package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * World positions of animated GeckoLib bones: a bone's pivot (or a point beside it, in model
 * units) carried through its own and its ancestors' current pose, as GeckoLib poses bones, then
 * turned to the body yaw, scaled and placed at the entity.
 */
@Environment(EnvType.CLIENT)
public final class TitanBoneCache {
    private TitanBoneCache() {}

    public static class_243 getAnimatedBoneWorldPos(GeoBone bone, class_243 entityPos, float yBodyRot) {
        // Scale 1 when none is given.
        return world(bone, 0f, 0f, 0f, entityPos, yBodyRot, 1f);
    }

    public static class_243 getAnimatedBoneWorldPos(GeoBone bone, class_243 entityPos, float yBodyRot, float scale) {
        return world(bone, 0f, 0f, 0f, entityPos, yBodyRot, scale);
    }

    /** The point {@code (x, y, z)} model units from the bone's pivot, in the bone's own frame. */
    public static class_243 getAnimatedBonePointWorldPos(GeoBone bone, float x, float y, float z,
                                                       class_243 entityPos, float yBodyRot) {
        return world(bone, x, y, z, entityPos, yBodyRot, 1f);
    }

    private static class_243 world(GeoBone bone, float x, float y, float z, class_243 at, float yaw, float scale) {
        // Model units are sixteenths of a block: a pivot y of 24 is 1.5 blocks.
        Vector3f p = new Vector3f(bone.getPivotX() + x, bone.getPivotY() + y, bone.getPivotZ() + z).div(16f);
        // Each bone, innermost first: about its pivot it scales and turns (Z, Y, X), then moves by
        // its position (X flipped, as GeckoLib does).
        for (GeoBone b = bone; b != null; b = b.getParent()) {
            // Moves the point so the bone's pivot is the origin, then scales about it.
            p.sub(b.getPivotX() / 16f, b.getPivotY() / 16f, b.getPivotZ() / 16f)
                    .mul(b.getScaleX(), b.getScaleY(), b.getScaleZ());
            TitanReachClient.quat(new Quaternionf(), b.getRotX(), b.getRotY(), b.getRotZ()).transform(p);
            // Back from the pivot, plus the bone's offset: pivot 0 and posX 16 move the point one
            // block toward -X.
            p.add((b.getPivotX() - b.getPosX()) / 16f, (b.getPivotY() + b.getPosY()) / 16f,
                    (b.getPivotZ() + b.getPosZ()) / 16f);
        }
        // The renderer turns the model by 180 - body yaw about Y.
        new Quaternionf().rotationY((float) Math.toRadians(180.0 - yaw)).transform(p).mul(scale);
        // Scale is applied after the yaw turn, so the model grows about the entity's position.
        return at.method_1031(p.x, p.y, p.z);
    }
}
