package daot;

import daot.network.MobileCannonPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1313;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Client-side operation of the {@link MobileCannonEntity}: reads the local
 * player's look and keys, eases the carriage and barrel toward the aim, and
 * sends aim, fire, drive and dismount requests as {@link MobileCannonPayload}s.
 */
@Environment(EnvType.CLIENT)
public final class MobileCannonClient {

    // The cannon the local player operates, refreshed at the start of each tick.
    private static MobileCannonEntity operating;

    // Edge-detection state for the fire key so a held LMB doesn't spam shots.
    private static boolean wasAttackDown;
    // True once a held sneak has sent a dismount; cleared when no longer operating.
    private static boolean released;

    // Last aim sent to the server (NaN forces the first send).
    private static float sentYaw = Float.NaN, sentTraverse, sentElevation;
    private static FadingLoopSound aimSound;

    private MobileCannonClient() {
    }

    private static boolean driveForward, driveBack;
    private static int sentDrive;

    /** Whether the local player is operating a cannon. */
    public static boolean isOperating() {
        return operating != null;
    }

    /** Record the current forward/back drive keys. */
    public static void setDriveKeys(boolean forward, boolean back) {
        driveForward = forward;
        driveBack = back;
    }

    private static void sendDrive(MobileCannonEntity cannon) {
        // Both keys or neither means stop: 1 forward, -1 back.
        int drive = driveForward == driveBack ? 0 : (driveForward ? 1 : -1);
        // Only changes are sent; the local entity is updated too so driving shows before the
        // server replies.
        if (drive == sentDrive) {
            return;
        }
        sentDrive = drive;
        cannon.setDrive(drive);
        ClientPlayNetworking.send(new MobileCannonPayload(
                cannon.method_5628(), 3, drive, 0f, 0f));
    }


    /** The cannon we're operating, or {@code null}. */
    public static MobileCannonEntity operating() {
        return operating;
    }

    /**
     * True while the gunner is operating a cannon, no screen is open and the
     * use key is held.
     */
    public static boolean isAiming() {
        class_310 mc = class_310.method_1551();
        // field_1904 is the use key, so aiming means right-click held while no screen is open.
        return operating != null && mc.field_1755 == null && mc.field_1690.field_1904.method_1434();
    }

    public static void register() {
        // START: read input (fire, dismount).
        ClientTickEvents.START_CLIENT_TICK.register(MobileCannonClient::input);
        // END: ease carriage and barrel toward the aim and send it.
        ClientTickEvents.END_CLIENT_TICK.register(MobileCannonClient::aim);
    }

    private static void input(class_310 mc) {
        class_746 player = mc.field_1724;
        // The operated cannon is looked up again every tick, so a dismount or death shows up
        // within one tick.
        operating = (player != null && mc.field_1687 != null)
                ? MobileCannonEntity.operatedBy(player)
                : null;

        MobileCannonEntity cannon = operating;
        if (cannon == null) {
            released = false;
            wasAttackDown = false;
            // Clearing all state means a remount starts with no carried-over shot, drive or aim.
            sentYaw = Float.NaN; // re-sync aim on remount
            driveBack = false;
            driveForward = false;
            sentDrive = 0;
            stopAimSound();
            return;
        }

        if (mc.field_1755 != null) {
            // A click held while a screen is open must be released before it can fire.
            wasAttackDown = false;
            return;
        }

        // Holding sneak asks the server to dismount, once.
        if (mc.field_1690.field_1832.method_1434()) {
            if (!released) {
                released = true;
                ClientPlayNetworking.send(new MobileCannonPayload(cannon.method_5628(),
                        2, 0f, 0f, 0f));
            }
            return;
        }

        // Drain queued attack/use presses so vanilla doesn't act on them.
        while (mc.field_1690.field_1886.method_1436()) {}
        while (mc.field_1690.field_1904.method_1436()) {}

        // Edge-detect the fire key: one shot per press.
        boolean attackDown = mc.field_1690.field_1886.method_1434();
        if (attackDown && !wasAttackDown) {
            // Fire is only requested once reload has reached zero; a press during reload is used
            // up with no shot.
            if (cannon.getReload() <= 0) {
                ClientPlayNetworking.send(new MobileCannonPayload(cannon.method_5628(),
                        1, 0f, 0f, 0f));
            }
        }
        wasAttackDown = attackDown;
    }

    private static void aim(class_310 mc) {
        MobileCannonEntity cannon = operating;
        class_746 player = mc.field_1724;
        // Also stops if the cannon was removed or someone else took over since input() ran this
        // tick.
        if (cannon == null || player == null || cannon.method_31481() || !cannon.isOperatedBy(player)) {
            return;
        }
        // No sprinting while operating.
        if (player.method_5624()) {
            player.method_5728(false);
        }

        float look = player.method_36454();

        // Carriage follows the facing, but only up to its turn rate, so it swings
        // toward where you're looking rather than snapping.
        float carriage = approach(cannon.drawCarriageYaw, look, cannon.carriageTurn());

        // Barrel offset relative to the carriage, clamped to its limits and eased
        // toward the aim at a fixed slew rate.
        float wantTraverse = class_3532.method_15363(class_3532.method_15393(look - carriage),
                -cannon.maxTraverse(), cannon.maxTraverse());
        float wantElevation = class_3532.method_15363(-player.method_36455(),
                cannon.minElevation(), cannon.maxElevation());
        // Unlike approach(), step() doesn't wrap; traverse and elevation are already clamped
        // ranges.
        float traverse = step(cannon.drawTraverse, wantTraverse, 2.5f);
        float elevation = step(cannon.drawElevation, wantElevation, 2.5f);

        // Compared before the draw fields are written; moves under 0.05° don't count, so the sound
        // stops as the barrel settles.
        boolean barrelMoving = Math.abs(traverse - cannon.drawTraverse) > 0.05f
                || Math.abs(elevation - cannon.drawElevation) > 0.05f;

        cannon.drawCarriageYaw = class_3532.method_15393(carriage);
        cannon.drawTraverse = traverse;
        cannon.drawElevation = elevation;
        // Cannons that don't follow the operator hold him on the operator spot,
        // stepping him up a block if he got stuck short of it.
        if (!cannon.followsOperator()) {
            class_243 spot = cannon.operatorSpot(cannon.drawCarriageYaw);
            // Motion and fall distance are cleared, then the player is moved to the spot with
            // collision, so he can't drift or build up fall damage.
            player.method_18799(class_243.field_1353);
            player.field_6017 = 0.0f;
            player.method_5784(class_1313.field_6308,
                    new class_243(
                            spot.field_1352 - player.method_23317(),
                            spot.field_1351 - player.method_23318(),
                            spot.field_1350 - player.method_23321()));
            // If collision left him more than 0.3 blocks short, try the same move one block higher
            // and take it only if that box is free.
            if (player.method_19538().method_1020(spot).method_37267() > 0.3) {
                class_238 up = player.method_5829().method_989(
                        spot.field_1352 - player.method_23317(),
                        1.0,
                        spot.field_1350 - player.method_23321());
                if (mc.field_1687.method_8587(player, up)) {
                    player.method_5814(spot.field_1352, player.method_23318() + 1.0, spot.field_1350);
                }
            }
            sendDrive(cannon);
        }
        if (barrelMoving) {
            startAimSound(cannon);
        } else {
            stopAimSound();
        }

        // NaN never equals anything, but is checked explicitly so a remount always resends the
        // aim.
        if (Float.isNaN(sentYaw) || sentYaw != cannon.drawCarriageYaw
                || sentTraverse != traverse || sentElevation != elevation) {
            sentYaw = cannon.drawCarriageYaw;
            sentTraverse = traverse;
            sentElevation = elevation;
            ClientPlayNetworking.send(new MobileCannonPayload(cannon.method_5628(),
                    0, sentYaw, traverse, elevation));
        }
    }

    /** Move {@code current} toward {@code target} by at most {@code turn} degrees (slews a turret). */
    private static float approach(float current, float target, float turn) {
        float delta = class_3532.method_15393(target - current);
        return current + class_3532.method_15363(delta, -turn, turn);
    }

    /** Move {@code current} toward {@code target} by at most {@code maxRate} per call (slew). */
    private static float step(float current, float target, float maxRate) {
        return current + class_3532.method_15363(target - current, -maxRate, maxRate);
    }

    /**
     * Start the turning loop at the cannon, or, if it is still playing, cancel
     * its fade-out so it eases back to full.
     */
    private static void startAimSound(MobileCannonEntity cannon) {
        class_310 mc = class_310.method_1551();
        // A loop still playing is reused: its fade is cancelled rather than starting a second
        // copy.
        if (aimSound != null && mc.method_1483().method_4877(aimSound)) {
            aimSound.cancelFadeOut();
            return;
        }
        aimSound = new FadingLoopSound(ModSounds.STRWS_AIM,
                class_3419.field_15245, 0.8f, 1.2f,
                cannon.method_23317(), cannon.method_23318() + 1.0, cannon.method_23321(), 0.5f, 0.5f, 24.0);
        mc.method_1483().method_4873(aimSound);
    }

    /**
     * Fade the turning loop out instead of cutting it. Only lets go of the
     * handle once it has really stopped, so a restart mid-fade can fade back in.
     */
    private static void stopAimSound() {
        if (aimSound == null) {
            return;
        }
        if (class_310.method_1551().method_1483().method_4877(aimSound)) {
            aimSound.fadeOut();
        } else {
            // The handle is dropped only after the sound manager stops it, so a restart during a
            // fade finds it.
            aimSound = null;
        }
    }

}
