package daot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Camera placement while the local player aims one of the cart's barrels.
 *
 * For each cart and barrel slot the muzzle is stored barrel-local (as
 * offsets along the barrel's own forward/right/up frame) together with the
 * pivot relative to the entity in body space, so the muzzle can be rebuilt
 * for any later body yaw and aim. Cannon aim puts the camera
 * {@value #CAMERA_BEHIND} blocks behind the muzzle along the barrel and
 * {@value #CAMERA_ABOVE} above it; minigun aim puts it behind and above
 * the pivot, in third person only.
 */
@Environment(EnvType.CLIENT)
public final class CartCannonAimCamera {

    public static final int CANNON = 4;

    /** Spring-arm distance behind the muzzle along the barrel. */
    public static final double CAMERA_BEHIND = 5.0;
    public static final double CAMERA_ABOVE = 1.3;
    /** Minigun camera height above the pivot. */
    public static final double MINIGUN_HEIGHT = 2.3;
    /** Minigun camera distance behind the pivot along the gun's yaw. */
    public static final double MINIGUN_BACK = 0.8;

    /** Pivot in body space plus the muzzle's offsets in the barrel's frame. */
    @Environment(EnvType.CLIENT)
    private record Anchor(class_243 pivotLocal, double forward, double right, double up) {}

    /** Which barrel, if any, the local player is currently aiming. */
    @Environment(EnvType.CLIENT)
    public record Aim(CartShifterTitanEntity cart, int slot) {
        public boolean isCannon() {
            return slot == CANNON;
        }
    }

    private static final Map<Long, Anchor> anchors = new ConcurrentHashMap<>();

    private CartCannonAimCamera() {
    }

    private static long key(int entityId, int slot) {
        // The entity id shifted left 3 bits leaves room for slots 0 to 7; slot 4 (cannon) is the
        // highest used, e.g. id 10, slot 4 gives 84.
        return ((long) entityId) << 3 | slot;
    }

    /** Stores a muzzle position as a barrel-local anchor for the given cart and slot. */
    public static void setMuzzle(int entityId, int slot, class_243 muzzle, class_243 pivot, class_243 entityPos,
                                 float bodyYaw, float yaw, float pitch) {
        class_243[] f = basis(yaw, pitch);
        class_243 rel = muzzle.method_1020(pivot);
        // Pivot offset is rotated by the body yaw so it can be rotated back by any later body yaw
        // in cameraPosition.
        class_243 pivotLocal = pivot.method_1020(entityPos)
                .method_1024((float) Math.toRadians(bodyYaw));
        // Muzzle offsets are projected onto the barrel frame, so they stay valid when aim changes.
        anchors.put(key(entityId, slot), new Anchor(pivotLocal,
                rel.method_1026(f[0]), rel.method_1026(f[1]), rel.method_1026(f[2])));
    }

    /** Forgets every anchor of the cart. */
    public static void clear(int entityId) {
        // Slots 0 to 4 cover every minigun seat and the cannon.
        for (int slot = 0; slot <= CANNON; slot++) {
            anchors.remove(key(entityId, slot));
        }
    }

    /**
     * The barrel the local player is aiming, if any: the cannon while they
     * operate and aim it, otherwise their own minigun seat on a turret
     * without cart assist.
     */
    public static Aim localAim() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return null;
        }
        if (!(mc.field_1724.method_5854() instanceof CartShifterTitanEntity cart)) {
            return null;
        }
        if (cart.isCannon()) {
            // Only the operator of an aiming cannon gets the cannon view; riders of a cannon cart
            // never fall through to the minigun case.
            return cart.isCannonAiming() && cart.getCannonOperator() == mc.field_1724
                    ? new Aim(cart, CANNON) : null;
        }
        if (cart.isTurret() && !cart.isCartAssist()) {
            int seat = cart.seatIndexOf(mc.field_1724);
            return seat >= 0 && cart.minigun().isAiming(seat) ? new Aim(cart, seat) : null;
        }
        return null;
    }

    /** The cart whose cannon the local player aims, or {@code null}. */
    public static CartShifterTitanEntity localAimedCannon() {
        Aim aim = localAim();
        return aim != null && aim.isCannon() ? aim.cart() : null;
    }

    /** True while the local player aims a barrel whose anchor is known. */
    public static boolean isAimingLocally() {
        Aim aim = localAim();
        // Aiming without a stored anchor counts as not aiming, so the vanilla crosshair stays.
        return aim != null && anchors.get(key(aim.cart().method_5628(), aim.slot())) != null;
    }

    /**
     * Camera world position for the local aim, or {@code null} when there
     * is none: cannon aim in any view, minigun aim only in third person.
     */
    public static class_243 cameraPosition(float partialTick, boolean thirdPerson) {
        Aim aim = localAim();
        if (aim == null) {
            return null;
        }
        if (!aim.isCannon() && !thirdPerson) {
            return null;
        }
        CartShifterTitanEntity cart = aim.cart();
        Anchor a = anchors.get(key(cart.method_5628(), aim.slot()));
        if (a == null) {
            return null;
        }
        // Body yaw is interpolated between the previous and current tick to avoid jitter.
        float bodyYaw = class_3532.method_17821(partialTick, cart.field_6220, cart.field_6283);
        class_243 pivot = cart.method_30950(partialTick)
                .method_1019(a.pivotLocal().method_1024((float) -Math.toRadians(bodyYaw)));
        float yaw = aim.isCannon() ? cart.getRenderCannonYaw(partialTick)
                : cart.minigun().renderYaw(aim.slot(), partialTick);
        float pitch = aim.isCannon() ? cart.getRenderCannonPitch(partialTick)
                : cart.minigun().renderPitch(aim.slot(), partialTick);
        if (!aim.isCannon()) {
            // Behind the pivot along the gun's yaw, raised to seat height.
            double yr = Math.toRadians(yaw);
            // Uses the same yaw convention as basis: forward is (-sin, cos), so this point lies
            // behind the gun.
            return pivot.method_1031(Math.sin(yr) * MINIGUN_BACK, MINIGUN_HEIGHT, -Math.cos(yr) * MINIGUN_BACK);
        }
        class_243[] f = basis(yaw, pitch);
        class_243 muzzle = pivot
                .method_1019(f[0].method_1021(a.forward()))
                .method_1019(f[1].method_1021(a.right()))
                .method_1019(f[2].method_1021(a.up()));
        // Moves back along the barrel, then up along the barrel's up axis, so the camera tilts
        // with pitch.
        return muzzle.method_1020(f[0].method_1021(CAMERA_BEHIND)).method_1019(f[2].method_1021(CAMERA_ABOVE));
    }

    /** Forward/right/up from yaw+pitch. */
    private static class_243[] basis(float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);
        double cosPitch = Math.cos(pitch);
        class_243 forward = new class_243(-Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
        // Right is the cross of forward with world up; this degenerates if pitch is exactly ±90
        // degrees.
        class_243 right = forward.method_1036(new class_243(0, 1, 0)).method_1029();
        // Up is derived from right and forward so the three axes stay mutually perpendicular.
        class_243 up = right.method_1036(forward);
        return new class_243[] { forward, right, up };
    }
}
