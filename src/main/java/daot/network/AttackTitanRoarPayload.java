/*
 * Declares the empty Attack Titan roar payload: it has a fixed channel id and a codec with nothing
 * to serialize, so sending the payload is the whole signal.
 */
package daot.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Attack Titan roar; carries no data.
 */
public record AttackTitanRoarPayload() implements class_8710 {

    public static final class_8710.class_9154<AttackTitanRoarPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("dannys-aot", "attack_titan_roar"));

    /**
     * Built from one preset instance because the record has no fields to write or read.
     */
    public static final class_9139<class_2540, AttackTitanRoarPayload> STREAM_CODEC =
            class_9139.method_56431(new AttackTitanRoarPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
