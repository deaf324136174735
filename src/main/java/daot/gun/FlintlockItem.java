/*
 * Configures a light one-handed GunItem: twoHanded() returns false and the magazine holds three
 * DannysAot.PAPER_CARTRIDGE rounds. It takes 60 ticks to reload and 20 ticks between shots,
 * dealing 8 damage out to 30 blocks. blindsTitans() is switched off. Each shot leaves 30 ticks of
 * smoke and a muzzle flash, and plays GUN_SHOOT_APG at pitch 1.05.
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

public class FlintlockItem extends GunItem {
    public FlintlockItem() {
        // Unlike the Anti-Titan rifle, this passes class_1814.field_8906 to method_7894.
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8906));
    }

    @Override public boolean twoHanded()     { return false; }
    @Override public int magSize()          { return 3; }
    @Override public int reloadTicks()      { return 60; }
    @Override public int fireCooldownTicks() { return 20; }
    @Override public float damage()         { return 8.0f; }
    @Override public double range()         { return 30.0; }
    @Override public boolean blindsTitans() { return false; }

    @Override public class_1792 ammoItem() {
        return DannysAot.PAPER_CARTRIDGE;
    }

    @Override public float adsFovOffset() { return -10f; }
    @Override public int   adsTicks()     { return 4; }
    @Override public float recoilDegrees() { return 7f; }
    @Override public float fireShake()     { return 0.8f; }

    @Override public int smokeTicks() { return 30; }
    @Override public boolean muzzleFlash() { return true; }

    @Override public class_243 muzzleAimed() { return new class_243(0.08, 0.0, 0.9); }
    @Override public class_243 muzzleHip()   { return new class_243(0.1, -0.2, 1.0); }
    @Override public class_3414 fireSound() { return ModSounds.GUN_SHOOT_APG; }
    @Override public float firePitch() { return 1.05f; }
    @Override public float fireVolume() { return 2.5f; }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The tooltip line uses field_1063 formatting; super is called afterwards, so this line
        // comes before GunItem's own entries.
        tooltipComponents.add(class_2561.method_43470("An old reliable Flintlock Pistol").method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
