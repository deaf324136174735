// Stand-in for Minecraft's SpriteBillboardParticle (class_4003): a billboard particle holding its sprite.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    /**
     * Stored but never read here; in Minecraft the sprite supplies the particle's texture
     * coordinates.
     */
    private class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    protected void method_18141(class_1058 sprite) {
        this.sprite = sprite;
    }

    public void method_18142(class_4002 spriteProvider) {
        if (method_3086()) {
            method_18141(spriteProvider.method_18138(field_3866, field_3847));
        }
    }
}
