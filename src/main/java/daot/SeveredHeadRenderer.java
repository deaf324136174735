package daot;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1059;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5617;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_7833;
import net.minecraft.class_897;
import net.minecraft.class_922;

import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

@Environment(EnvType.CLIENT)
public class SeveredHeadRenderer extends class_897<SeveredHeadEntity> {

    /** Rebuilt source entity whose model draws the head; cleared when the head is. */
    private final Map<SeveredHeadEntity, class_1309> standIns = new WeakHashMap<>();

    /** Head-box centre + radius in model units, measured once per model or bone. */
    @Environment(EnvType.CLIENT)
    private record Measure(Vector3f centre, float radius) {}

    private final Map<Object, Measure> measures = new WeakHashMap<>();

    public SeveredHeadRenderer(final class_5617.class_5618 context) {
        super(context);
        // Unit-scale shadow radius; the render method rescales it to the current head before each
        // draw.
        this.field_4673 = 0.2f;
    }

    @Override
    public void method_3936(final SeveredHeadEntity head, final float entityYaw, final float partialTick,
                       final class_4587 poseStack, final class_4597 buffers, final int packedLight) {
        // The shadow radius follows the synced head scale, so a head of scale 2 gets 0.4; it is
        // set per frame because the scale is read from the entity.
        this.field_4673 = 0.2f * head.getHeadScale();

        TitanDecapClient.HeadModel titan = TitanDecapClient.headModel(head);
        if (titan != null) {
            renderTitanHead(head, titan, partialTick, poseStack, buffers, packedLight);
        } else {
            renderVanillaHead(head, partialTick, poseStack, buffers, packedLight);
        }

        // The base renderer call comes after both paths have popped their own pose, so it sees the
        // caller's pose unchanged.
        super.method_3936(head, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    /**
     * The tumble, shared by both branches: lift by the head's radius, then the interpolated yaw
     * (flipped by 180 degrees) and pitch.
     */
    private static void tumble(final SeveredHeadEntity head, final float partialTick,
                               final class_4587 poseStack, final float radius) {
        // Lifting before rotating makes the centred head turn about its own middle while resting
        // about one radius above the entity position.
        poseStack.method_22904(0.0, radius, 0.0);
        // Yaw and pitch are interpolated between last and current tick; spinYO 10, spinY 20 and
        // partialTick 0.5 give 15, plus 180 makes 195 degrees.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(
                180.0f + class_3532.method_16439(partialTick, head.spinYO, head.spinY)));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(
                class_3532.method_16439(partialTick, head.spinXO, head.spinX)));
    }

    // ----- titan: head bone subtree ------------------------------------------------------------

    private void renderTitanHead(final SeveredHeadEntity head, final TitanDecapClient.HeadModel titan,
                                 final float partialTick, final class_4587 poseStack,
                                 final class_4597 buffers, final int packedLight) {
        GeoBone bone = titan.bone();
        // Without a head bone nothing of the head is drawn, though the base renderer still runs.
        if (bone == null) return;
        // The measuring pass draws the bone subtree into a fresh identity pose with Bounds as the
        // vertex sink, so the cached bounds are in the bone's own unscaled space.
        Measure measure = this.measures.computeIfAbsent(bone, key -> {
            Bounds bounds = new Bounds();
            GeoModelHelper.renderBoneSubtree(new class_4587(), bone, bounds, 0, class_4608.field_21444, 0xFFFFFFFF);
            return bounds.measure();
        });
        float scale = titan.titanScale();

        poseStack.method_22903();
        // The lift is 0.8 of the scaled radius; radius 0.5 at titan scale 3 lifts by 1.2.
        tumble(head, partialTick, poseStack, measure.radius() * scale * 0.8f);
        poseStack.method_22905(scale, scale, scale);
        // Moving the measured centre to the origin is what lets the tumble spin the head about its
        // middle.
        poseStack.method_46416(-measure.centre().x(), -measure.centre().y(), -measure.centre().z());

        class_4588 consumer = buffers.getBuffer(class_1921.method_23578(titan.texture()));
        GeoModelHelper.renderBoneSubtree(poseStack, bone, consumer, packedLight, class_4608.field_21444, 0xFFFFFFFF);
        // Pops the pose pushed before the tumble.
        poseStack.method_22909();
    }

    // ----- vanilla: head parts only ------------------------------------------------------------

    private void renderVanillaHead(final SeveredHeadEntity head, final float partialTick,
                                   final class_4587 poseStack, final class_4597 buffers, final int packedLight) {
        // computeIfAbsent stores nothing when makeStandIn returns null, so a failed rebuild is
        // retried on later frames.
        class_1309 standIn = this.standIns.computeIfAbsent(head, SeveredHeadRenderer::makeStandIn);
        if (standIn == null) return;

        // Only the parts declared as the head are drawn, never the whole model.
        class_897<?> renderer = class_310.method_1551().method_1561().method_3953(standIn);
        // Only a living-entity renderer exposes the model and texture used below; other renderers
        // leave the head undrawn.
        if (!(renderer instanceof class_922 living)) return;

        class_583<?> model = living.method_4038();
        List<class_630> parts = DecapitationClient.headParts(model);
        if (parts.isEmpty()) return;
        class_2960 texture = living.method_3931(standIn);

        // The first head part's pivot is the origin of the measured and drawn head.
        class_630 anchor = parts.get(0);
        // Pivot values are in model pixel units; toModelSpace divides them by 16.
        float aX = anchor.field_3657, aY = anchor.field_3656, aZ = anchor.field_3655;

        // Reset the head parts' rotations for drawing; restored afterwards.
        List<PoseStripper> strippers = parts.stream().map(PoseStripper::new).toList();

        // The strippers have already zeroed rotations, so the cached bounds describe an unrotated
        // head; the finally block puts back the poses and visibility of parts that belong to the
        // renderer's shared model, even if drawing throws.
        try {
            Measure measure = this.measures.computeIfAbsent(model, key -> {
                class_4587 measuring = new class_4587();
                toModelSpace(measuring, aX, aY, aZ);
                Bounds bounds = new Bounds();
                for (class_630 part : parts) part.method_22698(measuring, bounds, 0, class_4608.field_21444);
                return bounds.measure();
            });
            float scale = standIn.method_55693();

            poseStack.method_22903();
            tumble(head, partialTick, poseStack, measure.radius() * scale * 0.8f);
            poseStack.method_22905(scale, scale, scale);
            poseStack.method_46416(-measure.centre().x(), -measure.centre().y(), -measure.centre().z());
            // Vertices pass through toModelSpace first and then the centre shift, matching the
            // space the measurement was taken in.
            toModelSpace(poseStack, aX, aY, aZ);

            class_4588 consumer = buffers.getBuffer(class_1921.method_23578(texture));
            for (class_630 part : parts) part.method_22698(poseStack, consumer, packedLight, class_4608.field_21444);
            poseStack.method_22909();
        } finally {
            for (PoseStripper stripper : strippers) stripper.restore();
        }
    }

    /**
     * Flips from Minecraft's y-down model-part space and moves the anchor head-part's pivot to the
     * origin.
     */
    private static void toModelSpace(final class_4587 poseStack, final float x, final float y, final float z) {
        // Negating x and y flips the part space; with the translation, each vertex v maps to -(v -
        // pivot/16) on x and y, so a pivot y of 24 pixels lands at the origin.
        poseStack.method_22905(-1.0f, -1.0f, 1.0f);
        poseStack.method_46416(-x / 16.0f, -y / 16.0f, -z / 16.0f);
    }

    /** Zeroes a part's rotation and shows it; restores pose and visibility when done. */
    @Environment(EnvType.CLIENT)
    private static final class PoseStripper {
        private final class_630 part;
        private final class_5603 saved;
        /**
         * Snapshot of the part's pose and visibility, taken before they are overwritten.
         */
        private final boolean visible;

        PoseStripper(final class_630 part) {
            this.part = part;
            this.saved = part.method_32084();
            this.visible = part.field_3665;
            part.field_3654 = part.field_3675 = part.field_3674 = 0.0f;
            // Forced visible so a head part hidden in the shared model still draws.
            part.field_3665 = true;
        }

        void restore() {
            // Restores the saved pose first, then the saved visibility.
            this.part.method_32085(this.saved);
            this.part.field_3665 = this.visible;
        }
    }

    /**
     * Returns null for an unknown type id, a world that is not the client world, a player tag
     * without a profile id, a non-living entity, or any runtime failure while loading the tag; the
     * caller then draws no head.
     */
    private static class_1309 makeStandIn(final SeveredHeadEntity head) {
        try {
            class_1299<?> type = class_1299.method_5898(head.getSourceType()).orElse(null);
            if (type == null || !(head.method_37908() instanceof class_638 level)) return null;
            class_2487 tag = head.getSourceTag();
            // Players are rebuilt from the stored profile.
            if (type == class_1299.field_6097) {
                if (!tag.method_25928(SeveredHeadEntity.PROFILE_ID)) return null;
                // The client player is built only from the stored profile id and name; no other
                // saved data is applied.
                return new class_745(level, new GameProfile(tag.method_25926(SeveredHeadEntity.PROFILE_ID),
                        tag.method_10558(SeveredHeadEntity.PROFILE_NAME)));
            }
            class_1297 entity = type.method_5883(level);
            if (!(entity instanceof class_1309 standIn)) return null;
            // Loads the stripped look-tag onto the fresh entity so its variant and appearance
            // match the source.
            standIn.method_5651(tag);
            return standIn;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The block atlas; the head binds its own textures when drawing. */
    @Override
    public class_2960 method_3931(final SeveredHeadEntity head) {
        return class_1059.field_5275;
    }

    /** Collects the bounding box of the vertices fed to it. */
    @Environment(EnvType.CLIENT)
    private static final class Bounds implements class_4588 {
        /**
         * Min starts at the largest float and max at its negation, so the first vertex sets both.
         */
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        int count;

        /**
         * Only positions are recorded; the colour, texture, light and normal methods below return
         * this without effect.
         */
        public class_4588 method_22912(final float x, final float y, final float z) {
            this.minX = Math.min(this.minX, x);
            this.minY = Math.min(this.minY, y);
            this.minZ = Math.min(this.minZ, z);
            this.maxX = Math.max(this.maxX, x);
            this.maxY = Math.max(this.maxY, y);
            this.maxZ = Math.max(this.maxZ, z);
            this.count++;
            return this;
        }

        @Override public class_4588 method_1336(final int r, final int g, final int b, final int a) { return this; }
        @Override public class_4588 method_22913(final float u, final float v) { return this; }
        public class_4588 method_60796(final int u, final int v) { return this; }
        public class_4588 method_22921(final int u, final int v) { return this; }
        @Override public class_4588 method_22914(final float x, final float y, final float z) { return this; }

        Measure measure() {
            // An empty sink falls back to a centre at the origin and a radius of 0.25.
            if (this.count == 0) return new Measure(new Vector3f(), 0.25f);
            Vector3f centre = new Vector3f((this.minX + this.maxX) * 0.5f,
                    (this.minY + this.maxY) * 0.5f, (this.minZ + this.maxZ) * 0.5f);
            // The radius is half the largest extent; extents of 0.5, 0.5 and 0.25 give 0.25.
            float radius = Math.max(this.maxX - this.minX,
                    Math.max(this.maxY - this.minY, this.maxZ - this.minZ)) * 0.5f;
            return new Measure(centre, radius);
        }
    }
}
