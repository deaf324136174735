/*
 * Defines the empty request to open a cart's cargo inventory: a channel id and a codec built
 * around one shared instance.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Request to open a cart's cargo inventory; carries no data.
 */
public record CartCargoOpenPayload() implements class_8710 {

    /**
     * A single shared instance; because the record has no components, every instance compares
     * equal anyway.
     */
    public static final CartCargoOpenPayload INSTANCE = new CartCargoOpenPayload();

    public static final class_8710.class_9154<CartCargoOpenPayload> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("dannys-aot", "cart_cargo_open"));

    /**
     * The codec wraps INSTANCE, so no bytes describe the payload beyond its type.
     */
    public static final class_9139<class_2540, CartCargoOpenPayload> STREAM_CODEC =
            class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
