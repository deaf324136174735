/*
 * Defines a network payload holding a list of block positions, plus a codec that turns it to and
 * from bytes. The codec pairs the positions accessor with the record constructor: encoding reads
 * the list and decoding rebuilds the record. method_56479 returns the shared TYPE key.
 */
package daot.network;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload carrying the positions of glass blocks to smash.
 *
 * <p>Carries up to {@value #MAX_BLOCKS} block positions.
 */
public record GlassSmashPayload(List<class_2338> positions) implements class_8710 {

    /**
     * Passed as the size bound to method_57991 in STREAM_CODEC, so changing it changes how many
     * positions the codec accepts.
     */
    public static final int MAX_BLOCKS = 32;

    public static final class_8710.class_9154<GlassSmashPayload> TYPE =
            new class_8710.class_9154(class_2960.method_60655("dannys-aot", "glass_smash"));

    public static final class_9139<ByteBuf, GlassSmashPayload> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.method_57991(ArrayList::new, class_2338.field_48404, MAX_BLOCKS),
                    GlassSmashPayload::positions,
                    GlassSmashPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
