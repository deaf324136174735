// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player, with its connection; only what the mod uses.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_634 field_3944;
    /** The movement keys, read each movement tick. */
    public class_744 field_3913 = new class_743();

    public class_746(class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }

    @Override
    public boolean method_7340() {
        return true;
    }

    @Override
    public boolean method_18276() {
        return super.method_18276();
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_3944.standInSendMovement(this);
    }

    @Override
    public void method_6007() {
        field_3913.method_3129(method_18276(), 0.3F);
        super.method_6007();
    }

    @Override
    public void method_5784(class_1313 movementType, class_243 movement) {
        super.method_5784(movementType, movement);
    }
}
