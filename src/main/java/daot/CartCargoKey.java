/*
 * Drains every queued press of the inventory key and, if there was at least one, sends a single
 * cargo-open request to the server when the local player rides a cart that lets them open its
 * cargo.
 */
package daot;

import daot.network.CartCargoOpenPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

/** The inventory key asks the server to open the cart's cargo when pressed by its pilot. */
@Environment(EnvType.CLIENT)
public final class CartCargoKey {
    private CartCargoKey() {
    }

    public static void drainInventoryKey(class_310 mc) {
        boolean pressed = false;
        // Looping empties the press queue, so several presses send one request and none are left
        // for a later call.
        while (mc.field_1690.field_1822.method_1436()) {
            pressed = true;
        }
        if (!pressed || mc.field_1724 == null) {
            return;
        }
        if (mc.field_1724.method_5854() instanceof CartShifterTitanEntity cart
                && cart.canPilotOpenCargo(mc.field_1724)) {
            ClientPlayNetworking.send(CartCargoOpenPayload.INSTANCE);
        }
    }
}
