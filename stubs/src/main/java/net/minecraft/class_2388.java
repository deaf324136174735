// Stand-in for Minecraft's BlockStateParticleEffect (class_2388): a particle showing a block state.
package net.minecraft;

public class class_2388 implements class_2394 {
    private final class_2396<class_2388> type;

    public class_2388(class_2396<class_2388> type, class_2680 blockState) {
        // The block state is dropped; Minecraft's effect keeps it.
        this.type = type;
    }

    @Override
    public class_2396<class_2388> method_10295() {
        return type;
    }
}
