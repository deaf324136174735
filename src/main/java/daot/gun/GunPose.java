package daot.gun;

import daot.DannysAot;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Per-gun held poses as data: hip-fire, aimed, sway scales, third-person hold, arm placements, sprint-lower and a muzzle point, looked up by item. */
@Environment(EnvType.CLIENT)
public final class GunPose {
    // first-person hip-fire: offset and rotation
    public float hipX, hipY, hipZ;
    public float hipYaw, hipPitch, hipRoll;
    // aimed-down-sights pose and its scale
    public float adsX, adsY, adsZ;
    public float adsYaw, adsPitch, adsRoll;
    public float adsScale = 1f;
    // sway scale at hip and when aimed
    public float swayHip = 1f, swayAds = 0f;
    /**
     * How many ticks aiming takes to recover after being broken; zero for the pistols.
     */
    public float aimBreakTicks = 12f;
    // third-person held pose: offset, pitch/yaw/roll, and the arm pitch
    public float tpX, tpY, tpZ;
    public float tpPitch, tpYaw, tpRoll;
    public float tpArmPitch = -0.9f;
    // arms are drawn when this is above 0.5
    public float armsShown = 1f;

    /** One arm's placement: an offset and a rotation. */
    @Environment(EnvType.CLIENT)
    public static final class Arm {
        public float x, y, z;
        public float pitch, yaw, roll;

        void set(float x, float y, float z, float pitch, float yaw, float roll) {
            this.x = x; this.y = y; this.z = z;
            this.pitch = pitch; this.yaw = yaw; this.roll = roll;
        }
    }

    // the four arm slots: trigger/support hand x hip-fire/aimed
    public final Arm triggerHip = new Arm();
    public final Arm triggerAim = new Arm();
    public final Arm supportHip = new Arm();
    public final Arm supportAim = new Arm();
    // arm scale, 1 = full size
    public float armScale = 1f;

    // sprint-lower: offset and rotation of the gun while running
    public float runX, runY, runZ;

    public boolean showArms() {
        return armsShown > 0.5f;
    }

    public float runYaw = 25f, runPitch = 30f, runRoll = -10f;
    public float runTicks = 6f;
    public float muzzleX, muzzleY, muzzleZ;

    // poses by item
    private static final Map<class_1792, GunPose> POSES = new IdentityHashMap<>();
    /**
     * One shared instance with all defaults is returned for every unknown gun, so callers must
     * never modify the result of of or local.
     */
    private static final GunPose FALLBACK = new GunPose();

    //builds and stores a gun's pose
    public static void register(class_1792 gun, Supplier<GunPose> factory) {
        // The factory runs once at registration, so every lookup returns the same mutable
        // instance; registering a gun again replaces its pose.
        POSES.put(gun, factory.get());
    }

    /** The gun's pose, or a neutral pose for one nothing registered yet. */
    public static GunPose of(class_1792 gun) {
        GunPose pose = POSES.get(gun);
        return pose != null ? pose : FALLBACK;
    }

    /** The pose of the gun this stack holds. */
    public static GunPose forStack(class_1799 stack) {
        return of(stack.method_7909());
    }

    /** The pose of the gun the local player holds, or the neutral pose when holding none. */
    public static GunPose local() {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return FALLBACK;
        class_1799 held = GunClientState.heldGun(player);
        // An empty held stack maps to the fallback pose, not to the air item's entry.
        return held.method_7960() ? FALLBACK : forStack(held);
    }

    public static GunPose antiTitanRifle() {
        GunPose pose = new GunPose();
        pose.hipX = -0.17f; pose.hipY = -0.08f; pose.hipZ = -0.54f;
        pose.hipYaw = 11f; pose.hipPitch = -6f; pose.hipRoll = 4f;

        pose.adsX = -0.41f; pose.adsY = 0.55f; pose.adsZ = -0.12f;
        pose.adsYaw = 0f; pose.adsPitch = 3f; pose.adsRoll = 0f;

        // At 0.69 the rifle is drawn smaller while aimed, so its large model fits the sight
        // picture.
        pose.adsScale = 0.69f;
        pose.swayHip = 1f; pose.swayAds = 0f;
        pose.aimBreakTicks = 12f;

        pose.tpX = 0f; pose.tpY = 2f; pose.tpZ = 0.25f;
        pose.tpPitch = 0f; pose.tpYaw = 0f; pose.tpRoll = 0f;
        pose.tpArmPitch = -0.9f;

        // Muzzle offsets sit in model units, not blocks, on a different scale from the hip and ADS
        // offsets: this rifle's muzzle is 22.5 units forward.
        pose.muzzleX = -0.5f; pose.muzzleY = 1f; pose.muzzleZ = -22.5f;

        pose.armsShown = 1f; pose.armScale = 1f;
        pose.triggerHip.set(0.66f, 0.28f, 1.15f, 95f, 0f, 170f);
        pose.triggerAim.set(0.63f, 0.26f, 0.74f, 95f, 12f, 173f);
        pose.supportHip.set(0.31f, 0.22f, 1.04f, 95f, 10f, 200f);
        pose.supportAim.set(0.27f, 0.12f, 0.05f, 115f, 22f, 203f);

        pose.runX = -0.1f; pose.runY = 0.5f; pose.runZ = 0.1f;
        pose.runYaw = 15f; pose.runPitch = 40f; pose.runRoll = -10f;
        pose.runTicks = 6f;
        return pose;
    }

    public static GunPose marleyanRifle() {
        GunPose pose = new GunPose();

        // first-person hold
        pose.hipX = -0.28f; pose.hipY = -0.115f; pose.hipZ = -0.08f;
        pose.hipYaw = 12f; pose.hipPitch = -6f; pose.hipRoll = 4f;

        pose.adsX = -0.56f; pose.adsY = 0.2f; pose.adsZ = -0.28f;
        pose.adsYaw = 0f; pose.adsPitch = 1f; pose.adsRoll = 0f;

        pose.adsScale = 1f;
        pose.swayHip = 1f; pose.swayAds = 0f;
        pose.aimBreakTicks = 8f;

        // third-person held pose
        pose.tpX = 0f; pose.tpY = -2.25f; pose.tpZ = -5f;
        pose.tpPitch = 0f; pose.tpYaw = 0f; pose.tpRoll = 0f;
        pose.tpArmPitch = -0.65f;

        pose.muzzleX = 0f; pose.muzzleY = 4f; pose.muzzleZ = -12f;

        pose.armsShown = 1f; pose.armScale = 1f;
        pose.triggerHip.set(0.66f, 0.48f, 1.18f, 95f, 0f, 170f);
        pose.triggerAim.set(0.65f, 0.32f, 1.08f, 105f, 12f, 173f);
        pose.supportHip.set(0.35f, 0.44f, 0.77f, 95f, 20f, 200f);
        pose.supportAim.set(0.37f, 0.32f, 0.55f, 105f, 22f, 193f);

        pose.runX = -0.3f; pose.runY = -0.15f; pose.runZ = 0.5f;
        pose.runYaw = 46f; pose.runPitch = 0f; pose.runRoll = 10f;
        pose.runTicks = 6f;
        return pose;
    }

    public static GunPose marleyanMauser() {
        GunPose pose = new GunPose();

        // first-person hold
        pose.hipX = 0.07f; pose.hipY = -0.16f; pose.hipZ = -0.26f;
        pose.hipYaw = 2f; pose.hipPitch = -6f; pose.hipRoll = 4f;

        pose.adsX = -0.56f; pose.adsY = 0.1f; pose.adsZ = -0.37f;
        pose.adsYaw = 0f; pose.adsPitch = 3f; pose.adsRoll = 0f;

        pose.adsScale = 1f;
        pose.swayHip = 1f; pose.swayAds = 0f;
        pose.aimBreakTicks = 0f;

        // third-person held pose
        pose.tpX = 0f; pose.tpY = -3f; pose.tpZ = -3.25f;
        pose.tpPitch = 0f; pose.tpYaw = 0f; pose.tpRoll = 0f;
        pose.tpArmPitch = -0.45f;

        pose.muzzleX = 0f; pose.muzzleY = 5.5f; pose.muzzleZ = 0.8f;

        pose.armsShown = 1f; pose.armScale = 1f;
        pose.triggerHip.set(0.56f, 0.45f, 1.26f, 98f, -2f, 170f);
        pose.triggerAim.set(0.56f, 0.4f, 1.29f, 95f, 12f, 173f);
        pose.supportHip.set(0.66f, 0.46f, 0.82f, 95f, 0f, 170f);
        pose.supportAim.set(0.63f, 0.38f, 0.7f, 95f, 12f, 173f);

        pose.runX = 0f; pose.runY = 0.7f; pose.runZ = -0.4f;
        pose.runYaw = 0f; pose.runPitch = 40f; pose.runRoll = 0f;
        pose.runTicks = 5f;
        return pose;
    }

    // the musket: the marleyan rifle's hold with its own muzzle point
    public static GunPose musket() {
        // Starts from a fresh marleyanRifle pose, so changing the musket's muzzle leaves the
        // rifle's registered pose alone.
        GunPose pose = marleyanRifle();
        pose.muzzleX = 0f; pose.muzzleY = 3.5f; pose.muzzleZ = -11f;
        return pose;
    }

    // mostly the mauser's hold, with its own third-person offset, muzzle point and trigger arm
    public static GunPose flintlock() {
        // Written out field by field instead of built on marleyanMauser; a change to the mauser's
        // hold is not carried over.
        GunPose pose = new GunPose();
        pose.hipX = 0.07f; pose.hipY = -0.16f; pose.hipZ = -0.26f;
        pose.hipYaw = 2f; pose.hipPitch = -6f; pose.hipRoll = 4f;

        pose.adsX = -0.56f; pose.adsY = 0.1f; pose.adsZ = -0.37f;
        pose.adsYaw = 0f; pose.adsPitch = 3f; pose.adsRoll = 0f;

        pose.adsScale = 1f;
        pose.swayHip = 1f; pose.swayAds = 0f;
        pose.aimBreakTicks = 0f;

        pose.tpX = -0.75f; pose.tpY = -3f; pose.tpZ = -3.25f;
        pose.tpPitch = 0f; pose.tpYaw = 0f; pose.tpRoll = 0f;
        pose.tpArmPitch = -0.45f;

        pose.muzzleX = -0.5f; pose.muzzleY = 4f; pose.muzzleZ = 0.8f;

        pose.armsShown = 1f; pose.armScale = 1f;
        pose.triggerHip.set(0.58f, 0.45f, 1.46f, 98f, -2f, 170f);
        pose.triggerAim.set(0.59f, 0.4f, 1.29f, 95f, 12f, 173f);
        pose.supportHip.set(0.66f, 0.46f, 0.82f, 95f, 0f, 170f);
        pose.supportAim.set(0.63f, 0.38f, 0.7f, 95f, 12f, 173f);

        pose.runX = 0f; pose.runY = 0.7f; pose.runZ = -0.4f;
        pose.runYaw = 0f; pose.runPitch = 40f; pose.runRoll = 0f;
        pose.runTicks = 5f;
        return pose;
    }

    // registers the built-in poses for every gun
    public static void registerDefaults() {
        register(DannysAot.ANTI_TITAN_RIFLE, GunPose::antiTitanRifle);
        register(DannysAot.MARLEYAN_RIFLE, GunPose::marleyanRifle);
        register(DannysAot.MARLEYAN_MAUSER, GunPose::marleyanMauser);
        register(DannysAot.MUSKET, GunPose::musket);
        // The item constant is spelled FLINSTOCK and stays as is; the pose factory is flintlock.
        register(DannysAot.FLINSTOCK, GunPose::flintlock);
    }
}
