// Stand-in for Minecraft's TranslucentBlock (class_2373).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2373 extends class_2248 {
    private static final MapCodec<class_2373> CODEC = method_54094(class_2373::new);

    public class_2373(class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2373> method_53969() {
        return CODEC;
    }
}
