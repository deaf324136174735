// Stand-in for Fabric API's PayloadTypeRegistry: keeps the codec of each registered payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import net.fabricmc.fabric.impl.networking.StandInNetwork;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry(StandInNetwork.S2C);
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(StandInNetwork.C2S);
    private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs;

    private PayloadTypeRegistry(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs) {
        this.codecs = codecs;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    /**
     * Returns nothing here, while Fabric API's register returns the type paired with its codec.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Payload type already registered: " + id.comp_2242());
        }
    }
}
