// Stand-in for Minecraft's MobEntity (class_1308): goal and target selectors, navigation, body control and target as plain state.
package net.minecraft;

public abstract class class_1308 extends class_1309 implements class_8152 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    protected class_1408 field_6189;
    private final class_1330 bodyControl;
    private class_1309 target;
    private boolean aiDisabled;
    private boolean attacking;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.field_6189 = method_5965(world);
        this.bodyControl = method_5963();
        if (world != null && !world.method_8608()) {
            method_5959();
        }
    }

    public static class_5132.class_5133 method_26828() {
        return class_1309.method_26827().method_26868(class_5134.field_23717, 16.0);
    }

    protected void method_5959() {
    }

    protected class_1408 method_5965(class_1937 world) {
        return new class_1409(this, world);
    }

    protected class_1330 method_5963() {
        return new class_1330(this);
    }

    public class_1408 method_5942() {
        return field_6189;
    }

    /**
     * Ticks the target selector, the goal selector, the mob's own AI tick and its body control. Goals are selected
     * every other tick; between, the running goals that ask to run every tick are ticked without a selection.
     */
    @Override
    protected void method_6023() {
        if (aiDisabled) {
            return;
        }
        if ((field_6012 + method_5628()) % 2 != 0 && field_6012 > 1) {
            field_6185.method_38849(false);
            field_6201.method_38849(false);
        } else {
            field_6185.method_6275();
            field_6201.method_6275();
        }
        // Navigation and the move, look and jump controls are not ticked in this stub, unlike the
        // game, so a set path is not walked.
        method_5958();
        bodyControl.method_6224();
    }

    protected void method_5958() {
    }

    @Override
    public class_1309 method_5968() {
        return target;
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Only the attack damage attribute is dealt; the game also adds enchantment damage and
        // knockback.
        float damage = method_5996(class_5134.field_23721) != null ? (float) method_45325(class_5134.field_23721) : 0.0F;
        return target.method_5643(method_48923().method_48812(this), damage);
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    public void method_5977(boolean aiDisabled) {
        this.aiDisabled = aiDisabled;
    }

    public boolean method_6510() {
        return attacking;
    }

    public void method_19540(boolean attacking) {
        this.attacking = attacking;
    }

    public void method_5971() {
    }

    public int method_20240() {
        return 10;
    }

    public int method_5978() {
        return 40;
    }

    public int method_5986() {
        return 75;
    }

    public boolean method_5979(class_1936 world, class_3730 spawnReason) {
        return true;
    }

    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
        // Only returns entityData in this stub; the game also adds a random follow range bonus and
        // may make the mob left-handed.
        return entityData;
    }

    public boolean method_5974(double distanceSquared) {
        return true;
    }
}
