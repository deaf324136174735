// Stand-in for Minecraft's ProjectileEntity (class_1676): an entity with an owner, launched with a velocity.
package net.minecraft;

public abstract class class_1676 extends class_1297 implements class_8046 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    @Override
    public class_1297 method_24921() {
        return owner;
    }

    /** Aims by the shooter's pitch and yaw, at the speed with a random spread, and adds the shooter's motion. */
    public void method_24919(class_1297 shooter, float pitch, float yaw, float roll, float speed, float divergence) {
        float rad = (float) (Math.PI / 180.0);
        float x = -class_3532.method_15374(yaw * rad) * class_3532.method_15362(pitch * rad);
        float y = -class_3532.method_15374((pitch + roll) * rad);
        float z = class_3532.method_15362(yaw * rad) * class_3532.method_15362(pitch * rad);
        method_7485(x, y, z, speed, divergence);
        class_243 shooterVelocity = shooter.method_18798();
        method_18799(method_18798().method_1031(shooterVelocity.field_1352,
                shooter.method_24828() ? 0.0 : shooterVelocity.field_1351, shooterVelocity.field_1350));
    }

    public void method_7485(double x, double y, double z, float speed, float divergence) {
        class_243 v = new class_243(x, y, z).method_1029()
                .method_1031(field_5974.method_43059() * 0.0075 * divergence,
                        field_5974.method_43059() * 0.0075 * divergence,
                        field_5974.method_43059() * 0.0075 * divergence)
                .method_1021(speed);
        method_18799(v);
        double horizontal = v.method_37267();
        method_36456((float) (class_3532.method_15349(v.field_1352, v.field_1350) * 180.0 / Math.PI));
        method_36457((float) (class_3532.method_15349(v.field_1351, horizontal) * 180.0 / Math.PI));
        field_5982 = method_36454();
        field_6004 = method_36455();
    }

    /**
     * The owner is always excluded here, while Minecraft lets it be hit once the projectile has
     * left it.
     */
    protected boolean method_26958(class_1297 entity) {
        return entity.method_5863() && entity != owner;
    }

    /**
     * Minecraft passes the hit to the struck block state; this stub does nothing.
     */
    protected void method_24920(class_3965 blockHitResult) {
    }

    protected void method_7454(class_3966 entityHitResult) {
    }
}
