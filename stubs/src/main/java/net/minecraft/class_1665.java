// Stand-in for Minecraft's PersistentProjectileEntity (class_1665): flies by its velocity with gravity, hitting the entity or block on its way.
package net.minecraft;

public abstract class class_1665 extends class_1676 {
    protected boolean field_7588;
    public class_1665.class_1666 field_7572 = class_1665.class_1666.field_7592;

    protected class_1665(class_1299<? extends class_1665> type, class_1937 world) {
        super(type, world);
    }

    protected abstract class_1799 method_57314();

    /**
     * The damage is dropped; Minecraft's projectile stores it for hits.
     */
    public void method_7438(double damage) {
    }

    @Override
    protected double method_7490() {
        return 0.05;
    }

    /** No entity lookup is rebuilt: finds no entity on the way. */
    protected class_3966 method_7434(class_243 currentPosition, class_243 nextPosition) {
        return null;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (field_7588 || method_31481()) {
            return;
        }
        class_243 start = method_19538();
        class_243 end = start.method_1019(method_18798());
        class_3965 blockHit = method_37908().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            end = blockHit.method_17784();
        }
        class_3966 entityHit = method_7434(start, end);
        if (entityHit != null) {
            method_7454(entityHit);
        } else if (blockHit.method_17783() != class_239.class_240.field_1333) {
            method_24920(blockHit);
            field_7588 = true;
        }
        if (method_31481()) {
            return;
        }
        method_5814(end.field_1352, end.field_1351, end.field_1350);
        // No air or water drag is applied here, unlike Minecraft, which slows the velocity each
        // tick.
        if (!method_5740() && !field_7588) {
            method_18799(method_18798().method_1023(0.0, method_7490(), 0.0));
        }
    }

    /** PersistentProjectileEntity.PickupPermission: the permission the mod names. */
    public enum class_1666 {
        field_7592
    }
}
