// Stand-in for Minecraft's FluidBlock (class_2404): a block of still fluid.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2404 extends class_2248 {
    public class_2404(class_2251 settings) {
        // Adds no-collision itself; Minecraft's FluidBlock leaves that to the settings it gets,
        // and also takes its fluid.
        super(settings.standInNoCollision());
    }

    @Override
    protected MapCodec<? extends class_2404> method_53969() {
        return new MapCodec<>();
    }
}
