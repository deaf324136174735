/*
 * renderModel walks each top-level bone; renderBoneSubtree pushes a pose, applies the bone's
 * transform, draws its cubes through renderCube, recurses into its children and pops, so a bone's
 * matrix composes with its parent's and never reaches its siblings. renderCube adds the cube's own
 * pivot rotation and emits every vertex with one colour, light and overlay.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;

/**
 * Draws a baked GeckoLib model, or one bone with its children, straight into a vertex consumer,
 * posed as GeckoLib poses bones: position, then rotation (Z, Y, X) and scale about the pivot.
 * Hidden bones skip their cubes; bones hiding their children skip the children.
 */
@Environment(EnvType.CLIENT)
public final class GeoModelHelper {
    private GeoModelHelper() {}

    public static void renderModel(class_4587 poseStack, BakedGeoModel model, class_4588 consumer,
                                   int packedLight, int packedOverlay, int colour) {
        for (GeoBone bone : model.topLevelBones()) {
            renderBoneSubtree(poseStack, bone, consumer, packedLight, packedOverlay, colour);
        }
    }

    public static void renderBoneSubtree(class_4587 poseStack, GeoBone bone, class_4588 consumer,
                                         int packedLight, int packedOverlay, int colour) {
        // Pushed here and popped at the end, so this bone's transform reaches its children but not
        // its siblings or the caller.
        poseStack.method_22903();
        // Model units are pixels, 16 to a block; GeckoLib flips the bone position's X.
        poseStack.method_46416(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
        // Move to the pivot, rotate and scale, then move back, so the bone turns about its pivot
        // instead of the model origin; a pivot at (0, 24, 0) moves up 1.5 blocks, rotates, then
        // moves down 1.5.
        poseStack.method_46416(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        // JOML's rotationZYX takes its angles as Z, Y, X, hence getRotZ first.
        poseStack.method_22907(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.method_22905(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.method_46416(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
        // A hidden bone skips only its own cubes; its children still draw unless this bone hides
        // them too.
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) {
                renderCube(poseStack, cube, consumer, packedLight, packedOverlay, colour);
            }
        }
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                renderBoneSubtree(poseStack, child, consumer, packedLight, packedOverlay, colour);
            }
        }
        poseStack.method_22909();
    }

    private static void renderCube(class_4587 poseStack, GeoCube cube, class_4588 consumer,
                                   int packedLight, int packedOverlay, int colour) {
        // Its own push and pop keep one cube's rotation from carrying into the next cube of the
        // same bone.
        poseStack.method_22903();
        // Cube pivots are in pixels too, hence the division by 16.
        float px = (float) cube.pivot().field_1352 / 16f, py = (float) cube.pivot().field_1351 / 16f,
                pz = (float) cube.pivot().field_1350 / 16f;
        poseStack.method_46416(px, py, pz);
        // The rotation's z, y and x components go in that order to match rotationZYX, as for
        // bones.
        poseStack.method_22907(new Quaternionf().rotationZYX((float) cube.rotation().field_1350,
                (float) cube.rotation().field_1351, (float) cube.rotation().field_1352));
        poseStack.method_46416(-px, -py, -pz);
        // Taken after the cube transform: its normal matrix turns face normals, its position
        // matrix places vertices.
        class_4587.class_4665 pose = poseStack.method_23760();
        for (GeoQuad quad : cube.quads()) {
            // Null entries in the quad array are skipped.
            if (quad == null) continue;
            // One transformed normal per quad, shared by its vertices; the copy leaves the quad's
            // own normal untouched.
            Vector3f normal = pose.method_23762().transform(new Vector3f(quad.normal()));
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f at = vertex.position();
                // Colour is packed ARGB: 0x80FF4020 gives red 0xFF, green 0x40, blue 0x20 and
                // alpha 0x80, where the unsigned shift keeps alpha at 128 instead of a
                // sign-extended -128.
                consumer.method_22918(pose.method_23761(), at.x(), at.y(), at.z())
                        .method_1336(colour >> 16 & 0xFF, colour >> 8 & 0xFF, colour & 0xFF, colour >>> 24)
                        .method_22913(vertex.texU(), vertex.texV())
                        .method_22922(packedOverlay)
                        .method_60803(packedLight)
                        .method_22914(normal.x(), normal.y(), normal.z());
            }
        }
        poseStack.method_22909();
    }
}
