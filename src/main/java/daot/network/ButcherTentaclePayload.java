/*
 * Declares the empty Butcher Titan tentacle payload: it has its own channel id and a codec that
 * serializes nothing, so its arrival is the entire message.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Butcher Titan tentacle attack; carries no data.
 */
public record ButcherTentaclePayload() implements class_8710 {

    public static final class_8710.class_9154<ButcherTentaclePayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "butcher_tentacle"));

    /**
     * Uses one preset instance because there are no fields to carry.
     */
    public static final class_9139<class_2540, ButcherTentaclePayload> STREAM_CODEC =
            class_9139.method_56431(new ButcherTentaclePayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
