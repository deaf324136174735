// Stand-in for Minecraft's ClientPlayerEntity (class_746): only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public boolean method_18276() {
        return super.method_18276();
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    public void method_5784(class_1313 movementType, class_243 movement) {
        super.method_5784(movementType, movement);
    }
}
