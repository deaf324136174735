/*
 * Defines a single-shot musket by returning fixed tuning values from GunItem's overridable
 * methods; it keeps no state. It is slower and weaker than MarleyanRifleItem (50-tick reload,
 * 30-tick cooldown, 10 damage, 60 range). It kicks harder (10 degrees of recoil, shake 1.0), and
 * it is the only one of the two that overrides smokeTicks.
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

/** Musket: one-shot, short range. */
public class MusketItem extends GunItem {

    public MusketItem() {
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8906));
    }

    @Override
    public int magSize() {
        return 1;
    }

    @Override
    public int reloadTicks() {
        return 50;
    }

    @Override
    public int fireCooldownTicks() {
        return 30;
    }

    @Override
    public float damage() {
        return 10.0f;
    }

    @Override
    public double range() {
        return 60.0;
    }

    @Override
    public class_1792 ammoItem() {
        return DannysAot.PAPER_CARTRIDGE;
    }

    @Override
    public float adsFovOffset() {
        return -15.0f;
    }

    @Override
    public int adsTicks() {
        return 6;
    }

    @Override
    public float recoilDegrees() {
        return 10.0f;
    }

    @Override
    public float fireShake() {
        return 1.0f;
    }

    @Override
    public int smokeTicks() {
        // 70 ticks of smoke. The rifle does not override this method, so it gets whatever GunItem
        // returns.
        return 70;
    }

    @Override
    public class_243 muzzleAimed() {
        return new class_243(0.10, 0.0, 1.6);
    }

    @Override
    public class_243 muzzleHip() {
        return new class_243(0.05, -0.25, 1.8);
    }

    @Override
    public class_3414 fireSound() {
        return ModSounds.GUN_SHOOT_APG;
    }

    @Override
    public float firePitch() {
        // Shares the rifle's sound; the lower pitch and louder volume (0.85 and 3.0 against 1.25
        // and 2.5) are what set the two apart.
        return 0.85f;
    }

    @Override
    public float fireVolume() {
        return 3.0f;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Added before the superclass call, so this line comes ahead of whatever that call adds
        // afterwards.
        tooltipComponents.add(class_2561.method_43470("An old reliable Musket").method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
