/*
 * Defines a single-round rifle by overriding GunItem's tuning methods with fixed values; each
 * method returns a constant and the class keeps no state. Next to MusketItem it reloads faster (30
 * vs 50 ticks), recovers between shots sooner (25 vs 30), hits harder (12 vs 10) and reaches
 * farther (100 vs 60). It is also the one of the two that reports marleyanMade as true.
 */
package daot.gun;

import daot.DannysAot;
import daot.ModSounds;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3414;

/** Marleyan-made infantry rifle — single round, long range, standard-issue. */
public class MarleyanRifleItem extends GunItem {

    public MarleyanRifleItem() {
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8906));
    }

    @Override
    public boolean marleyanMade() {
        // Of the two guns shown, only this one answers true; MusketItem keeps the inherited value.
        return true;
    }

    @Override
    public int magSize() {
        return 1;
    }

    @Override
    public int reloadTicks() {
        return 30;
    }

    @Override
    public int fireCooldownTicks() {
        return 25;
    }

    @Override
    public float damage() {
        return 12.0f;
    }

    @Override
    public double range() {
        return 100.0;
    }

    @Override
    public class_1792 ammoItem() {
        return DannysAot.RIFLE_ROUND;
    }

    @Override
    public float adsFovOffset() {
        return -20.0f;
    }

    @Override
    public int adsTicks() {
        return 5;
    }

    @Override
    public float recoilDegrees() {
        return 8.0f;
    }

    @Override
    public float fireShake() {
        return 0.9f;
    }

    @Override
    public class_243 muzzleAimed() {
        return new class_243(0.10, 0.0, 1.6);
    }

    @Override
    public class_243 muzzleHip() {
        // The hip-fire muzzle sits lower (-0.25) and farther forward (1.8) than the aimed one
        // (0.0, 1.6). Both vectors are identical to MusketItem's.
        return new class_243(0.05, -0.25, 1.8);
    }

    @Override
    public class_3414 fireSound() {
        return ModSounds.GUN_SHOOT_APG;
    }

    @Override
    public float firePitch() {
        // Same fire sound as the musket, but at pitch 1.25 and volume 2.5 where the musket uses
        // 0.85 and 3.0.
        return 1.25f;
    }

    @Override
    public float fireVolume() {
        return 2.5f;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The flavour line is added before the superclass call, so it sits ahead of anything that
        // call adds after it.
        tooltipComponents.add(class_2561.method_43470("Standard-issue Marleyan infantry rifle").method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
