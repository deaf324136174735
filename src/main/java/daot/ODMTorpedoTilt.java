package daot;

import daot.network.TorpedoHitboxPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_742;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Client-side visual for the "Torpedo" fast travel.
 * <p>
 * While the local player is torpedoing in the air their hitbox is switched to the small
 * torpedo size (see {@link TorpedoHitbox}) and the server is told. Every torpedoing player's
 * model is also pitched toward the direction they are actually flying instead of standing
 * upright.
 * <p>
 * The torpedo state is taken from {@link ODMAnimationHandler}; the direction and tilt weight
 * are smoothed here so the tilt eases in and out.
 */
@Environment(EnvType.CLIENT)
public final class ODMTorpedoTilt {
    private ODMTorpedoTilt() {
    }

    // Per-tick ease factors for the tilt weight and the flight direction.
    private static final float EASE = 0.15F;      // tilt weight ease
    private static final float DIR_FOLLOW = 0.35F; // direction lerp toward the current velocity
    // Cap the pitch so flying nearly straight up/down doesn't tip the model fully over.
    private static final float MAX_DEGREES = 80.0F;
    // Velocity below this is treated as "stationary" and doesn't change the heading.
    private static final double MIN_SPEED = 0.05;

    @Environment(EnvType.CLIENT)
    private static final class TiltState {
        float amount;              // current tilt weight (0 upright -> 1 fully aligned)
        float prevAmount;
        final Vector3f dir = new Vector3f(0, 1, 0);      // smoothed flight direction
        final Vector3f prevDir = new Vector3f(0, 1, 0);
    }

    private static final Map<UUID, TiltState> states = new HashMap<>();

    private static boolean localSmall = false;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(ODMTorpedoTilt::tick);
    }

    private static void tick(class_310 mc) {
        // With no world loaded all tracked state is reset, so a later world starts upright with
        // the normal box.
        if (mc.field_1687 == null) {
            states.clear();
            localSmall = false;
            TorpedoHitbox.clearClient();
            return;
        }
        // Freeze while paused so no state-driven box toggle is sent.
        if (mc.method_1493()) {
            return;
        }
        tickLocalHitbox(mc);
        // Entries for players no longer in the world are dropped so the map cannot grow with
        // departed UUIDs.
        states.keySet().removeIf(u -> mc.field_1687.method_18470(u) == null);
        for (class_742 player : mc.field_1687.method_18456()) {
            tickPlayer(player);
        }
    }

    /**
     * Swap the local player's hitbox between the small torpedo size and their normal size
     * as torpedoing in the air starts/ends, and tell the server.
     */
    private static void tickLocalHitbox(class_310 mc) {
        if (mc.field_1724 == null) {
            return;
        }
        boolean torpedoing = ODMAnimationHandler.isTorpedoing(mc.field_1724.method_5667());
        boolean wantSmall = torpedoing && !mc.field_1724.method_24828();

        // The hitbox is only set and sent on a change of state, so the server receives one packet
        // per toggle rather than one per tick.
        if (wantSmall == localSmall) {
            return;
        }
        localSmall = wantSmall;
        TorpedoHitbox.set(mc.field_1724, wantSmall);
        // Without a network handler there is nowhere to send the toggle, but the local box is
        // still switched.
        if (mc.method_1562() != null) {
            ClientPlayNetworking.send(new TorpedoHitboxPayload(wantSmall));
        }
    }

    private static void tickPlayer(class_742 player) {
        boolean active = ODMAnimationHandler.isTorpedoing(player.method_5667());
        TiltState s = states.get(player.method_5667());
        if (s == null) {
            if (!active) {
                return; // nothing to do for an idle, untracked player
            }
            s = new TiltState();
            states.put(player.method_5667(), s);
        }

        // Previous values are saved before updating so rendering can interpolate between the last
        // two ticks with partialTick.
        s.prevAmount = s.amount;
        s.prevDir.set(s.dir);

        double dx = player.method_23317() - player.field_6014;
        double dy = player.method_23318() - player.field_6036;
        double dz = player.method_23321() - player.field_5969;
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // A player standing still or barely moving keeps the last heading, which avoids
        // normalizing a near-zero vector into noise.
        if (speed > MIN_SPEED) {
            Vector3f target = new Vector3f((float) dx, (float) dy, (float) dz).normalize();
            // Near-zero weight means the tilt is just starting, so easing from the stale heading
            // would show a visible swing; snapping is hidden because the weight is still tiny.
            if (s.amount < 0.01F) {
                s.dir.set(target); // first moment of the tilt: align with the velocity, don't ease in
            } else {
                s.dir.lerp(target, DIR_FOLLOW).normalize();
            }
        }
        // Exponential ease: with EASE 0.15 the weight goes 0, 0.15, 0.2775, ... toward 1 while
        // active and decays the same way toward 0 after.
        s.amount += ((active ? 1.0F : 0.0F) - s.amount) * EASE;

        // Both the current and previous weight must be near zero before dropping the entry, so the
        // renderer's interpolation between them has already reached upright and the model does not
        // snap.
        if (!active && s.amount < 0.01F && s.prevAmount < 0.01F) {
            states.remove(player.method_5667());
        }
    }

    /**
     * The pitch rotation that aligns the model with flight, or {@code null} when no torpedo
     * tilt applies. {@code bodyYaw} is the model's horizontal facing (degrees).
     */
    public static Quaternionf getRenderRotation(UUID uuid, float partialTick, float bodyYaw) {
        TiltState s = states.get(uuid);
        if (s == null) {
            return null;
        }
        float amount = class_3532.method_16439(partialTick, s.prevAmount, s.amount);
        if (amount < 0.001F) {
            return null;
        }

        Vector3f dir = new Vector3f(s.prevDir).lerp(s.dir, partialTick);
        // Opposite headings can interpolate through zero length; returning null avoids normalizing
        // a zero vector.
        if (dir.lengthSquared() < 1.0e-6F) {
            return null;
        }
        dir.normalize();

        // How far the flight path leans toward vertical (-1 straight down .. +1 straight up).
        float pitch = (float) Math.asin(class_3532.method_15363(dir.y, -1.0F, 1.0F));
        // 1.3962634 rad is 80 * PI / 180, so changing MAX_DEGREES alone does not move this cap;
        // both must change together.
        float max = 1.3962634F; // MAX_DEGREES in radians
        float angle = class_3532.method_15363(pitch, -max, max) * amount;
        if (Math.abs(angle) < 0.0001F) {
            return null;
        }

        // Pitch about the horizontal axis perpendicular to the body's facing.
        float yawRad = bodyYaw * ((float) Math.PI / 180F);
        Vector3f forward = new Vector3f(-class_3532.method_15374(yawRad), 0.0F, class_3532.method_15362(yawRad));
        // Forward crossed with world up gives a horizontal axis to the side of the body, so
        // rotating about it pitches the model toward or away from its facing.
        Vector3f axis = new Vector3f(forward).cross(0.0F, 1.0F, 0.0F).normalize();
        return new Quaternionf().fromAxisAngleRad(axis.x, axis.y, axis.z, angle);
    }
}
