package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Points a wearer's model arms at their fired hooks, fading the aim in and
 * out, and records the resulting arm poses so cable ends can start at the
 * rendered hands.
 */
@Environment(EnvType.CLIENT)
public final class PrototypeOdmArms {

    /** Ticks for the aim weight to ramp fully in or out. */
    private static final float BLEND_TICKS = 10f;

    @Environment(EnvType.CLIENT)
    private static final class ArmAim {
        float weight;
        class_243 hook;
        /** nanos of the last update; drives the fade. */
        long lastNs;
    }

    private static final Map<UUID, ArmAim[]> aims = new HashMap<>();

    private PrototypeOdmArms() {
    }

    /**
     * Aims both arms of a wearer toward their fired hooks, copies the arms onto
     * the sleeves and records the final poses. Returns false for non-wearers,
     * leaving the model untouched.
     */
    public static boolean poseArms(class_591<?> model, class_742 player) {
        if (!daot.PrototypeOdmClient.isWearing(player)) return false;
        float pt = class_310.method_1551().method_60646()
                .method_60637(true);
        aimArm(model, player, true, pt);
        aimArm(model, player, false, pt);
        // Sleeves follow the arms; the final pose is recorded for gripPosition.
        model.field_3484.method_17138(model.field_27433);
        model.field_3486.method_17138(model.field_3401);
        long frame = System.nanoTime();
        leftPose.put(player.method_5667(), record(model.field_27433, frame));
        rightPose.put(player.method_5667(), record(model.field_3401, frame));
        return true;
    }

    /** x/y/z in model px (16px = 1 block) rotations in radians. */
    @Environment(EnvType.CLIENT)
    private record ArmPose(float x, float y, float z, float xRot, float yRot, float zRot, long frame) {
    }

    private static final Map<UUID, ArmPose> leftPose = new HashMap<>();
    private static final Map<UUID, ArmPose> rightPose = new HashMap<>();
    /** Recorded poses older than this are ignored. */
    private static final long FRESH_NS = 100_000_000L;

    /** Distance from the shoulder pivot to the hand along the arm, in px. */
    private static final float HAND_PX = 10.5f;
    /** Render scale of the player model. */
    private static final float PLAYER_SCALE = 0.9375f;
    /** Height of the model origin above the feet, in blocks. */
    private static final float MODEL_Y_OFFSET = 1.501f;

    private static void aimArm(class_591<?> model, class_742 player, boolean left, float pt) {
        ArmAim aim = aims.computeIfAbsent(player.method_5667(),
                k -> new ArmAim[]{new ArmAim(), new ArmAim()})[left ? 0 : 1];
        long now = System.nanoTime();
        // Elapsed time in ticks (50ms each), capped.
        float steps = aim.lastNs == 0 ? 0f : Math.min((now - aim.lastNs) / 5e7f, 5f);
        aim.lastNs = now;
        class_243 hook = firedHook(player, left);
        boolean want = hook != null;
        // The last hook is kept after release, so the arm can fade out toward where it was
        // pointing.
        if (hook != null) aim.hook = hook;
        aim.weight = want ? Math.min(1f, aim.weight + steps / BLEND_TICKS)
                          : Math.max(0f, aim.weight - steps / BLEND_TICKS);
        // Nothing is changed once fully faded, or before any hook has been seen, so vanilla
        // animation stands.
        if (aim.weight <= 0f || aim.hook == null) return;
        // Smoothstep of the linear weight, so the aim eases in and out. For example, a weight of
        // 0.5 gives 0.5, and a weight of 0.25 gives about 0.156.
        float b = aim.weight * aim.weight * (3f - 2f * aim.weight);
        class_630 arm = left ? model.field_27433 : model.field_3401;
        // Shoulder pivot: model px -> blocks -> world.
        class_243 shoulder = toWorld(player, pt, new Vector3f(arm.field_3657, arm.field_3656, arm.field_3655).div(16f));
        // Direction to the hook, converted back into model space.
        class_243 toHook = aim.hook.method_1020(shoulder);
        // A hook at the shoulder has no usable direction, and normalizing a near-zero vector would
        // give NaN angles.
        if (toHook.method_1027() < 1e-6) return;
        Vector3f d = toModel(player, pt, toHook.method_1029());
        // An arm hanging at rest points down model +y, since model y grows downward. The pitch is
        // the angle between that axis and the direction, negated to swing the arm forward and up.
        float pitch = -(float) Math.acos(class_3532.method_15363(d.y, -1f, 1f));
        float yaw = (float) Math.atan2(-d.x, -d.z);
        arm.field_3654 = class_3532.method_16439(b, arm.field_3654, pitch);
        // The angle lerp works on degrees.
        arm.field_3675 = class_3532.method_17821(b, arm.field_3675 * 57.295776f, yaw * 57.295776f)
                * (float) (Math.PI / 180.0);
        arm.field_3674 = class_3532.method_16439(b, arm.field_3674, 0f);
    }

    /**
     * World position of the hand holding the cable. Uses the freshly recorded
     * arm pose when there is one; otherwise estimates it from a fixed shoulder
     * point toward the hook end.
     */
    public static class_243 gripPosition(class_742 player, boolean left,
            class_243 hookEnd, float pt) {
        ArmPose recorded = (left ? leftPose : rightPose).get(player.method_5667());
        // Only poses recorded within the last 100ms count. This stops a stale pose being used
        // after the player stops rendering, for example when off screen.
        if (recorded != null && System.nanoTime() - recorded.frame() < FRESH_NS) {
            // This applies the arm's Z, Y, X rotations to a point HAND_PX down the arm, then adds
            // the pivot. The result is in px, and dividing by 16 turns it into blocks.
            Vector3f hand = new Quaternionf()
                    .rotationZYX(recorded.zRot(), recorded.yRot(), recorded.xRot())
                    .transform(new Vector3f(0, HAND_PX, 0))
                    .add(recorded.x(), recorded.y(), recorded.z())
                    .div(16f);
            return toWorld(player, pt, hand);
        }
        // The fallback uses a fixed shoulder 5px to the side and 2px down. That is 0.3125 and
        // 0.125 blocks before scaling.
        class_243 shoulder = toWorld(player, pt, new Vector3f(left ? 5f : -5f, 2f, 0f).div(16f));
        class_243 dir = hookEnd.method_1020(shoulder);
        return dir.method_1027() < 1e-6 ? shoulder
                : shoulder.method_1019(dir.method_1029().method_1021(HAND_PX / 16f * PLAYER_SCALE));
    }

    /** Current position of the player's attached, non-retracting hook on that side, or null. */
    private static class_243 firedHook(class_742 player, boolean left) {
        if (player == class_310.method_1551().field_1724) {
            HookPoint h = left ? ODMTickHandler.getLeftHook() : ODMTickHandler.getRightHook();
            return h != null && h.active && !h.isRetracting ? h.getCurrentPosition() : null;
        }
        RemoteHookTracker.RemoteHookData d = RemoteHookTracker.getHookData(player.method_5628());
        if (d == null) return null;
        if (left) {
            return d.leftActive && !d.leftRetracting ? d.getLeftCurrentPosition() : null;
        }
        return d.rightActive && !d.rightRetracting ? d.getRightCurrentPosition() : null;
    }

    /** Model-space point (in blocks) to world position, applying scale, body yaw and extra body rotations. */
    private static class_243 toWorld(class_742 player, float pt, Vector3f modelPoint) {
        float bodyYaw = class_3532.method_17821(pt, player.field_6220, player.field_6283);
        // Model x and y axes point opposite to world axes, and model y is measured down from an
        // origin MODEL_Y_OFFSET above the feet. For example, a model y of 0 maps to 1.501 × 0.9375
        // ≈ 1.407 blocks above the feet.
        Vector3f v = new Vector3f(-modelPoint.x, -(modelPoint.y - MODEL_Y_OFFSET), modelPoint.z).mul(PLAYER_SCALE);
        // This matches the renderer's body turn of 180 minus body yaw.
        new Quaternionf().rotationY((180f - bodyYaw) * 0.017453292f).transform(v);
        Quaternionf body = bodyRotation(player, pt, bodyYaw);
        if (body != null) {
            float pivot = rotationPivot(player);
            // The extra rotations pivot at half the body height rather than at the feet.
            v.sub(0f, pivot, 0f);
            body.transform(v);
            v.add(0f, pivot, 0f);
        }
        return player.method_30950(pt).method_1031(v.x, v.y, v.z);
    }

    /** World direction to a normalized model-space direction. */
    private static Vector3f toModel(class_742 player, float pt, class_243 worldDir) {
        float bodyYaw = class_3532.method_17821(pt, player.field_6220, player.field_6283);
        Vector3f v = new Vector3f((float) worldDir.field_1352, (float) worldDir.field_1351, (float) worldDir.field_1350);
        Quaternionf body = bodyRotation(player, pt, bodyYaw);
        if (body != null) {
            // The inverse runs in the reverse order of toWorld: the body rotation is undone first,
            // then the yaw. conjugate mutates body, which is fine because it is freshly built for
            // each call.
            body.conjugate().transform(v);
        }
        new Quaternionf().rotationY(-(180f - bodyYaw) * 0.017453292f).transform(v);
        // Directions need no offset or scale, so only the axis flips are undone.
        return v.set(-v.x, -v.y, v.z).normalize();
    }

    /** Combined spin, orbit tilt and torpedo tilt rotation of the body, or null if none applies. */
    private static Quaternionf bodyRotation(class_742 player, float pt, float bodyYaw) {
        Quaternionf rot = ODMReleaseSpinHandler.getRenderRotation(player.method_5667(), pt, new Quaternionf());
        Quaternionf tilt = ODMUpOrbitTilt.getRenderRotation(player.method_5667(), pt);
        if (tilt != null) {
            // Tilt is applied after spin, and torpedo tilt after both. Reordering these
            // multiplications changes the result.
            rot = rot == null ? tilt : tilt.mul(rot);
        }
        Quaternionf torpedo = ODMTorpedoTilt.getRenderRotation(player.method_5667(), pt, bodyYaw);
        if (torpedo != null) {
            rot = rot == null ? torpedo : torpedo.mul(rot);
        }
        return rot;
    }

    /** Height above the feet the body rotations pivot around. */
    private static float rotationPivot(class_742 player) {
        // A small torpedo hitbox reports a shorter height, so the pivot uses standing height
        // instead.
        float height = TorpedoHitbox.isSmall(player) ? 1.8f : player.method_17682();
        return height * 0.5f;
    }

    private static ArmPose record(class_630 arm, long frame) {
        return new ArmPose(arm.field_3657, arm.field_3656, arm.field_3655, arm.field_3654, arm.field_3675,
                arm.field_3674, frame);
    }
}
