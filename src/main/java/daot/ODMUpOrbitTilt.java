/*
 * Tilts airborne, rope-tilting players toward their tether point. At the end of each client tick
 * every player's hook data is read, from ODMTickHandler for the local player and RemoteHookTracker
 * for the rest. That data eases a per-player state holding a lean amount, a sideways-orbit weight
 * and a smoothed rope direction, each kept with its previous tick's value. getRenderRotation
 * interpolates those pairs by partial tick into a rotation about the axis at right angles to both
 * up and the rope. A state is created only when a player turns active, and it is dropped once the
 * lean has faded.
 */
package daot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Leans a rope-tilting player's rendered body toward the point their rope is anchored to. While
 * orbiting sideways the lean eases toward a gentler, more tightly capped angle.
 */
@Environment(EnvType.CLIENT)
public final class ODMUpOrbitTilt {

    private ODMUpOrbitTilt() {}

    @Environment(EnvType.CLIENT)
    private static final class TiltState {

        /**
         * Both values ease toward 0 or 1; the prev copies let getRenderRotation blend between
         * ticks.
         */
        float amount, prevAmount;
        float side, prevSide;
        /**
         * Unit vector from the body centre toward the hook; it starts pointing straight up.
         */
        Vector3f rope = new Vector3f(0, 1, 0);
        Vector3f prevRope = new Vector3f(0, 1, 0);
        /**
         * Fallback tilt axis for when up × rope has almost no length.
         */
        Vector3f lastAxis = new Vector3f(1, 0, 0);
    }

    /**
     * Keyed by player UUID, so a player who is not tilting has no entry.
     */
    private static final Map<UUID, TiltState> states = new HashMap<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ODMUpOrbitTilt::tick);
    }

    private static void tick(class_310 mc) {
        // With no world loaded, every state is discarded.
        if (mc.field_1687 == null) {
            states.clear();
            return;
        }
        // When method_1493 reports true, states are neither updated nor removed.
        if (mc.method_1493()) return;
        // Drops the states of players the world can no longer find by UUID.
        states.keySet().removeIf(id -> mc.field_1687.method_18470(id) == null);
        for (class_742 player : mc.field_1687.method_18456()) tickPlayer(mc, player);
    }

    private static void tickPlayer(class_310 mc, class_742 player) {
        boolean isLocal = mc.field_1724 != null && player.method_5667().equals(mc.field_1724.method_5667());

        // The tether's hook(s), the tilt base only. Any active, settled hook tilts.
        boolean ropeTilt;
        boolean orbitingSideways;
        class_243 left = null,
                right = null;
        // Local hooks come from the tick handler; for remote players, missing tracker data means
        // no tilt and no hook.
        if (isLocal) {
            ropeTilt = ODMTickHandler.isLocalRopeTilting();
            orbitingSideways = ODMTickHandler.getLocalOrbitDir() != 0;
            HookPoint l = ODMTickHandler.getLeftHook();
            HookPoint r = ODMTickHandler.getRightHook();
            if (l != null && l.active && !l.isExtending && !l.isRetracting) left = l.position;
            if (r != null && r.active && !r.isExtending && !r.isRetracting) right = r.position;
        } else {
            RemoteHookTracker.RemoteHookData d = RemoteHookTracker.getHookData(player.method_5628());
            ropeTilt = d != null && d.ropeTilt;
            orbitingSideways = d != null && d.orbitDir != 0;
            if (d != null) {
                if (d.leftActive && !d.leftExtending && !d.leftRetracting) left = d.leftPosition;
                if (d.rightActive && !d.rightExtending && !d.rightRetracting) right = d.rightPosition;
            }
        }
        // The rope is tethered to the midpoint of both hooks
        class_243 hook = left != null && right != null
                ? left.method_1019(right).method_1021(0.5)
                : left != null ? left : right;

        // Tilting needs suitable gear, rope tilt, a settled hook, no ground contact and no perch.
        boolean tiltingGear = RealisticODM.isEnabled()
                || DmnkOdm.isVerticalGear(OdmHarness.getGear(player).method_7909());
        boolean active =
                tiltingGear
                        && ropeTilt
                        && hook != null
                        && !player.method_24828()
                        && !ODMAnimationHandler.isPerching(player.method_5667());

        if (active) {
            // Sets field_6283 a quarter of the way from field_6220 toward field_6241, taking the
            // shorter way round the circle.
            player.field_6283 = class_3532.method_17821(0.25F, player.field_6220, player.field_6241);
        }

        TiltState s = states.get(player.method_5667());
        if (s == null) {
            // An inactive player with no state has nothing to fade out.
            if (!active) return;
            s = new TiltState();
            states.put(player.method_5667(), s);
        }

        s.prevAmount = s.amount;
        s.prevSide = s.side;
        // Ease toward the sideways-orbit lean while orbiting, and back out of it otherwise.
        s.side += ((orbitingSideways ? 1f : 0f) - s.side) * 0.15f;
        s.prevRope.set(s.rope);
        if (hook != null) {
            // Direction from the body centre to the hook; snap on a fresh tilt, smooth otherwise.
            class_243 centre = player.method_19538().method_1031(0.0, player.method_17682() * 0.5, 0.0);
            class_243 toHook = hook.method_1020(centre);
            // Skipped when the hook sits within 0.01 blocks of the centre, where normalizing would
            // be meaningless.
            if (toHook.method_1027() > 0.0001) {
                Vector3f target = new Vector3f((float) toHook.field_1352, (float) toHook.field_1351,
                        (float) toHook.field_1350).normalize();
                // On a fresh tilt the rope snaps to the target so the lean does not sweep up from
                // vertical.
                if (s.amount < 0.01f) {
                    s.rope.set(target);
                } else {
                    s.rope.lerp(target, 0.3f).normalize();
                }
            }
            // Remember the last usable tilt axis for when the rope points straight up.
            Vector3f axis = new Vector3f(0, 1, 0).cross(s.rope);
            if (axis.lengthSquared() > 0.0001f) {
                s.lastAxis.set(axis).normalize();
            }
        }

        float amountTarget = active ? 1f : 0f;
        // Same 0.15 easing as side, so it takes many ticks to reach full lean or fade to nothing.
        s.amount += (amountTarget - s.amount) * 0.15f;

        // Removed only when both the current and previous amount are near zero, so rendering has
        // already faded out.
        if (!active && s.amount < 0.01f && s.prevAmount < 0.01f) states.remove(player.method_5667());
    }

    public static Quaternionf getRenderRotation(UUID uuid, float partialTick) {
        TiltState s = states.get(uuid);
        if (s == null) return null;

        float amount = class_3532.method_16439(partialTick, s.prevAmount, s.amount);
        if (amount < 0.001f) return null;

        Vector3f up = new Vector3f(0, 1, 0);
        Vector3f rope =
                new Vector3f(s.prevRope).lerp(s.rope, partialTick);
        if (rope.lengthSquared() < 1.0e-6f) return null;
        rope.normalize();

        // Full angle between up and the rope, in radians.
        float full = (float) Math.acos(class_3532.method_15363(up.dot(rope), -1f, 1f));

        // The lower the rope points, the fuller and less capped the tilt.
        float over = class_3532.method_15363((0.2f - rope.y) / 0.4f, 0f, 1f);
        over = over * over * (3f - 2f * over);
        float fraction = class_3532.method_16439(over, 0.75f, 1f);
        float cap = class_3532.method_16439(over, 70f, 180f) * 0.017453292f;

        float side = class_3532.method_16439(partialTick, s.prevSide, s.side);
        if (side > 0.001f) {
            // Orbiting blends the fraction toward 0.45 and the cap toward 35°.
            fraction = class_3532.method_16439(side, fraction, 0.45f);
            cap = class_3532.method_16439(side, cap, 0.61086524f);
        }

        // A horizontal rope gives full = 90°, so the angle is 78.75° times amount, under the 125°
        // cap.
        float angle = Math.min(full * fraction, cap) * amount;
        if (angle < 1.0e-4f) return null;

        Vector3f axis = new Vector3f(up).cross(rope);
        // A rope pointing nearly straight up gives no usable cross product, so the remembered axis
        // is used.
        if (axis.lengthSquared() < 1.0e-4f) axis.set(s.lastAxis);
        axis.normalize();
        return new Quaternionf().fromAxisAngleRad(axis.x, axis.y, axis.z, angle);
    }
}
