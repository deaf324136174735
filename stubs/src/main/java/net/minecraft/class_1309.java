// Stand-in for Minecraft's LivingEntity (class_1309): health, attributes, hands and equipment as plain state; tick runs AI, then travel, then move.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    public float field_6212;
    public float field_6250;
    public int field_6213;
    private final Map<class_6880<class_1320>, class_1324> attributes;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;
    private boolean deathHandled;
    private float movementSpeed;
    private class_1799 activeItem = class_1799.field_8037;
    private int itemUseTimeLeft;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.method_26873(type);
        this.attributes = (defaults != null ? defaults : method_26827().method_26866()).standInInstances();
        this.health = method_6063();
        method_18382();
    }

    public static class_5132.class_5133 method_26827() {
        return class_5132.method_26861()
                .method_26867(class_5134.field_23716)
                .method_26867(class_5134.field_23718)
                .method_26867(class_5134.field_23719)
                .method_26867(class_5134.field_47760)
                .method_26867(class_5134.field_47761)
                .method_26867(class_5134.field_49078);
    }

    // Attributes and health.

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.get(attribute);
    }

    public double method_45325(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.comp_349().method_26830());
        }
        return instance.method_6194();
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    public float method_55693() {
        return attributes.containsKey(class_5134.field_47760) ? (float) method_45325(class_5134.field_47760) : 1.0F;
    }

    public float method_6029() {
        return movementSpeed;
    }

    @Override
    protected double method_7490() {
        return attributes.containsKey(class_5134.field_49078) ? method_45325(class_5134.field_49078) : 0.0;
    }

    @Override
    public float method_49476() {
        return attributes.containsKey(class_5134.field_47761) ? (float) method_45325(class_5134.field_47761) : 0.0F;
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return method_55694(pose).method_18383(method_55693());
    }

    public class_4048 method_55694(class_4050 pose) {
        return super.method_18377(pose);
    }

    /** Fall damage: a point for each block fallen past the first three, times the multiplier, rounded up. */
    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        // The margin is fixed at three blocks in this stub; the game reads the safe fall distance
        // and fall damage multiplier attributes and Jump Boost.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        method_5643(damageSource, damage);
        return true;
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** Lowers the health; the first time it reaches zero, onDeath runs. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().method_8608() || method_29504()) {
            return false;
        }
        // The full amount is subtracted in this stub, with no armour, absorption, shield, effects
        // or hurt cooldown, so two hits in one tick both land.
        method_6033(health - amount);
        standInCheckDeath(source);
        return true;
    }

    @Override
    public void method_5768() {
        method_6033(0.0F);
        standInCheckDeath(method_48923().method_48830());
    }

    private void standInCheckDeath(class_1282 source) {
        if (method_29504() && !deathHandled) {
            deathHandled = true;
            method_6078(source);
        }
    }

    /** Tells Fabric's combat event who killed this entity, as the game's onKilledOther hook does. */
    public void method_6078(class_1282 damageSource) {
        // No loot is dropped in this stub; the game's onDeath also drops the entity's loot.
        if (damageSource.method_5529() != null && method_37908() instanceof class_3218 world) {
            net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker()
                    .afterKilledOtherEntity(world, damageSource.method_5529(), this);
        }
    }

    protected void method_6108() {
        field_6213++;
        // The game also skips this on the client and sends the death-particle status before
        // removing the entity.
        if (field_6213 >= 20 && !method_31481()) {
            method_5650(class_1297.class_5529.field_26998);
        }
    }

    public boolean method_6121(class_1297 target) {
        return false;
    }

    // Hands and equipment.

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(standInSlot(hand));
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(standInSlot(hand), stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    private static class_1304 standInSlot(class_1268 hand) {
        return hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
    }

    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && !method_6115()) {
            activeItem = stack;
            itemUseTimeLeft = stack.method_7935(this);
        }
    }

    /** Releases the item in use, which learns how many use ticks were left. */
    public void method_6075() {
        if (!activeItem.method_7960()) {
            activeItem.method_7930(method_37908(), this, itemUseTimeLeft);
        }
        method_6021();
    }

    public void method_6021() {
        activeItem = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    public boolean method_6115() {
        return !activeItem.method_7960();
    }

    public class_1799 method_6030() {
        return activeItem;
    }

    public int method_6014() {
        return itemUseTimeLeft;
    }

    // Flags and rotation.

    public boolean method_6101() {
        // Climbing, sleeping and gliding are always false in this stub; the game reads the block,
        // the sleeping position and the gliding flag.
        return false;
    }

    public boolean method_6113() {
        return false;
    }

    public boolean method_6128() {
        return false;
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5810() {
        return method_5805() && !method_7325();
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }

    // Ticking.

    @Override
    public void method_5773() {
        super.method_5773();
        method_6007();
    }

    @Override
    public void method_5670() {
        field_6220 = field_6283;
        field_6259 = field_6241;
        super.method_5670();
        if (method_29504()) {
            method_6108();
        }
    }

    /** Runs the AI (when not dead), then travels with the movement input. */
    public void method_6007() {
        if (!method_29504()) {
            method_6023();
        }
        if (method_6115() && itemUseTimeLeft > 0) {
            itemUseTimeLeft--;
        }
        method_6070();
        // A server player's movement comes from its client, so the server does not move it.
        if (!(this instanceof class_3222)) {
            method_6091(new class_243(field_6212, 0.0, field_6250));
        }
    }

    protected void method_6023() {
    }

    /** Moves by the velocity: the stand-in has no friction or gravity. */
    public void method_6091(class_243 movementInput) {
        // The movement input is ignored in this stub, so sideways and forward speeds never move
        // the entity, unlike the game's travel.
        method_5784(class_1313.field_6308, method_18798());
    }

    protected void method_6070() {
    }

    protected void method_6087(class_1297 entity) {
    }

    // Ridden movement.

    protected float method_49485(class_1657 controllingPlayer) {
        return method_6029();
    }

    protected class_243 method_49482(class_1657 controllingPlayer, class_243 movementInput) {
        return movementInput;
    }

    protected void method_49481(class_1657 controllingPlayer, class_243 movementInput) {
    }
}
