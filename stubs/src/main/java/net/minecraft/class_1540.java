// Stand-in for Minecraft's FallingBlockEntity (class_1540): a block state in flight; it moves by its velocity and counts its falling time.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 field_7188;
    private boolean hurtEntities;
    private float fallHurtAmount;
    private int fallHurtMax;
    public int field_7192;
    public boolean field_7193 = true;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    /** Takes the block out of the world and adds a falling block of it at the block's centre. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(class_1299.field_6089, world);
        entity.field_7188 = state;
        entity.method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        world.method_8650(pos, false);
        world.method_8649(entity);
        return entity;
    }

    public void method_6963(class_2338 pos) {
    }

    public void method_6965(float fallHurtAmount, int fallHurtMax) {
        this.hurtEntities = true;
        this.fallHurtAmount = fallHurtAmount;
        this.fallHurtMax = fallHurtMax;
    }

    @Override
    public void method_5773() {
        // Unlike the game, this tick applies no gravity and never lands or places the block.
        field_7192++;
        method_5784(class_1313.field_6308, method_18798());
    }
}
