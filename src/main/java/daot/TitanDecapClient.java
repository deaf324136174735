package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_897;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Client side of decapitation: hides the head bone, records the neck, and captures head models
 * for severed heads. */
@Environment(EnvType.CLIENT)
public final class TitanDecapClient {
    /** Head bone names, in preference order. */
    private static final String[] HEAD_BONES = {"head", "Head"};

    /** Where each headless entity's neck was when its body was last rendered. */
    @Environment(EnvType.CLIENT)
    private record Neck(class_243 pos, class_243 up) {}

    private static final Map<Integer, Neck> NECKS = new ConcurrentHashMap<>();

    /** A victim's baked model and head bone, to render a severed head with. */
    @Environment(EnvType.CLIENT)
    public record HeadModel(BakedGeoModel model, String boneName, class_2960 texture, float titanScale) {
        /** The head bone to render, or null if the model lacks it. */
        public GeoBone bone() {
            return model.getBone(boneName).orElse(null);
        }
    }

    /** Captured head models, per severed head entity id. */
    private static final Map<Integer, HeadModel> HEAD_MODELS = new ConcurrentHashMap<>();

    private TitanDecapClient() {}

    /** What {@link #hideHead} changed, to undo after the body has been rendered. */
    @Environment(EnvType.CLIENT)
    public record Hidden(GeoBone bone, boolean wasHidden, boolean wasHidingChildren) {}

    /**
     * Hide a headless entity's head bone for rendering.
     * Returns what was touched, to pass to {@link #restoreHead} afterwards, or null if nothing was.
     */
    public static Hidden hideHead(GeoEntityRenderer<?> renderer, class_1297 entity) {
        if (!DecapitationClient.isHeadless(entity)) {
            return null;
        }
        GeoBone head = findHeadBone(renderer.getGeoModel());
        if (head == null) {
            return null;
        }
        // Saves both flags because restoreHead puts back the children flag as well, though only
        // the bone's own flag is set here.
        Hidden hidden = new Hidden(head, head.isHidden(), head.isHidingChildren());
        head.setHidden(true);
        return hidden;
    }

    /** Undo {@link #hideHead}, recording the neck first. */
    public static void restoreHead(Hidden hidden, class_1297 entity, float partialTick) {
        if (hidden == null) {
            return;
        }
        GeoBone head = hidden.bone();
        // Must run before the flags are restored, while the head still has this frame's animated
        // pose.
        captureNeck(head, entity, partialTick);
        head.setHidden(hidden.wasHidden());
        head.setChildrenHidden(hidden.wasHidingChildren());
    }

    /** Record the neck's world position and up direction from the just-animated head pose. */
    private static void captureNeck(GeoBone head, class_1297 entity, float partialTick) {
        if (!(entity instanceof class_1309 living)) {
            return;
        }
        class_243 centre = entity.method_30950(partialTick);
        // Interpolates the body yaw so the neck matches the drawn frame, not the last tick.
        float bodyYaw = class_3532.method_17821(partialTick, living.field_6220, living.field_6283);
        float titanScale = living.method_55693();

        // Bone positions come unscaled; scale them about the entity's position by its scale.
        class_243 rawNeck = TitanBoneCache.getAnimatedBoneWorldPos(head, centre, bodyYaw);
        class_243 neckPos = scaled(centre, rawNeck, titanScale);
        // Direction from the head's parent bone to the head = the neck's "up".
        class_243 up = new class_243(0, 1, 0);
        if (head.getParent() != null) {
            class_243 rawSpine = TitanBoneCache.getAnimatedBoneWorldPos(head.getParent(), centre, bodyYaw);
            class_243 spinePos = scaled(centre, rawSpine, titanScale);
            class_243 toHead = neckPos.method_1020(spinePos);
            // Below 0.01 blocks of separation the direction is unreliable, so straight up is kept.
            if (toHead.method_1027() > 0.0001) {
                up = toHead.method_1029();
            }
        }
        NECKS.put(entity.method_5628(), new Neck(neckPos, up));
    }

    /** Scale a raw world point about {@code centre} by {@code scale} (= {@code centre + (p - centre) * scale}). */
    private static class_243 scaled(class_243 centre, class_243 p, float scale) {
        return centre.method_1019(p.method_1020(centre).method_1021(scale));
    }

    private static GeoBone findHeadBone(GeoModel<?> model) {
        // The first name found wins, so "head" shadows "Head" if a model has both.
        for (String name : HEAD_BONES) {
            GeoBone bone = model.getAnimationProcessor().getBone(name);
            if (bone != null) {
                return bone;
            }
        }
        return null;
    }

    /**
     * The last recorded neck world position of the entity, or {@code null}.
     * {@code partialTick} is not used.
     */
    public static class_243 neckOf(class_1297 entity, float partialTick) {
        Neck neck = NECKS.get(entity.method_5628());
        return neck == null ? null : neck.pos();
    }

    /** The last recorded neck "up" direction (head's parent bone to head), or {@code null}. */
    public static class_243 neckUp(class_1297 entity, float partialTick) {
        Neck neck = NECKS.get(entity.method_5628());
        return neck == null ? null : neck.up();
    }

    /** Whether the entity stays headless; only shifter titans do. */
    public static boolean staysHeadless(class_1309 entity) {
        return entity instanceof ShifterTitan;
    }

    /**
     * Capture the victim's baked model, head bone and texture for the {@link SeveredHeadEntity},
     * once per head. A victim without a GeckoLib renderer or head bone leaves nothing cached.
     */
    public static void captureHeadModel(SeveredHeadEntity head, class_1297 victim) {
        // Keyed by the severed head's id, so a head captures once even if the victim later changes
        // model.
        if (victim == null || HEAD_MODELS.containsKey(head.method_5628())) {
            return;
        }
        class_897<class_1297> dispatcher =
                class_310.method_1551().method_1561().method_3953(victim);
        if (!(dispatcher instanceof GeoEntityRenderer geoRenderer) || !(victim instanceof GeoAnimatable)) {
            return;
        }
        try {
            GeoModel geoModel = geoRenderer.getGeoModel();
            class_2960 modelRes = geoModel.getModelResource((GeoAnimatable) victim);
            class_2960 texture = geoRenderer.method_3931(victim);
            BakedGeoModel baked = geoModel.getBakedModel(modelRes);
            for (String boneName : HEAD_BONES) {
                if (baked.getBone(boneName).isPresent()) {
                    // The entity scale the source had, if it was recorded.
                    float titanScale = head.getSourceTag().method_10545("titanScale")
                            ? head.getSourceTag().method_10583("titanScale") : 1.0F;
                    HEAD_MODELS.put(head.method_5628(),
                            new HeadModel(baked, boneName, texture, titanScale));
                    return;
                }
            }
        } catch (RuntimeException ignored) {
            // cache nothing
        }
    }

    /** The captured head model for a severed head, or null. */
    public static HeadModel headModel(SeveredHeadEntity head) {
        return HEAD_MODELS.get(head.method_5628());
    }

    /** Drop entries for entities no longer in the level, and all of them when there is no level. */
    public static void prune(class_310 mc) {
        if (mc.field_1687 == null) {
            NECKS.clear();
            HEAD_MODELS.clear();
            return;
        }
        // Neck entries die with the body, head models with the severed head entity.
        NECKS.keySet().removeIf(id -> mc.field_1687.method_8469(id) == null);
        HEAD_MODELS.keySet().removeIf(id -> mc.field_1687.method_8469(id) == null);
    }
}
