package daot;

import daot.network.OdmRigLeanPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/**
 * Client-side input for the ODM Training Rig. While riding, a press of either watched key
 * sends a lean pulse to the server (which side is given by whether the left key was pressed),
 * and a short client cooldown tracks the last swing.
 */
@Environment(EnvType.CLIENT)
public final class OdmRigInputHandler {

    /**
     * Ticks left before another press counts as a fresh swing; reset to 0 whenever the player is
     * not riding a rig.
     */
    private static int cooldown = 0;

    private OdmRigInputHandler() {}

    /** True while still recovering from the last lean swing. */
    public static boolean onCooldown() { return cooldown > 0; }

    public static void register() {
        ClientTickEvents.START_CLIENT_TICK.register(OdmRigInputHandler::onTick);
    }

    /**
     * Runs at the start of every client tick; clearing the cooldown when not mounted means a new
     * ride always starts ready.
     */
    private static void onTick(class_310 mc) {
        if (mc.field_1724 == null || !(mc.field_1724.method_5854() instanceof OdmRigEntity)) {
            cooldown = 0;
            return;
        }

        // Counted down before reading keys, so a cooldown of 4 blocks exactly three following
        // ticks.
        if (cooldown > 0) cooldown--;

        // Drain BOTH key-press counters every tick this function runs — even while on
        // cooldown — so presses don't pile up in the key counters.
        boolean left = false, right = false;
        while (mc.field_1690.field_1822.method_1436()) left = true;
        while (mc.field_1690.field_1869.method_1436()) right = true;
        // Left wins when both keys were pressed in the same tick, since the payload carries only
        // the left flag.
        if (!left && !right) return;

        // Every press is sent; only a press made off cooldown restarts the cooldown.
        boolean wouldCount = cooldown == 0;
        // Sent even while on cooldown; the cooldown only gates when it restarts, not whether the
        // server hears the press.
        ClientPlayNetworking.send(new OdmRigLeanPayload(left));
        if (wouldCount) cooldown = 4; // ticks
    }
}
