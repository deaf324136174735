// Stand-in for Minecraft's Explosion (class_1927): where, how strong and who caused it; blocks and entities are not hurt by the stand-in.
package net.minecraft;

public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final double x, y, z;
    private final float power;
    private final boolean createFire;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power, boolean createFire) {
        this.world = world;
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.createFire = createFire;
    }

    public class_243 standInPos() {
        return new class_243(x, y, z);
    }

    public float standInPower() {
        return power;
    }

    public class_1297 standInEntity() {
        return entity;
    }
}
