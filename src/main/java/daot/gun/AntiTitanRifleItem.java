/*
 * Defines a single-round heavy GunItem whose behaviour comes entirely from overridden constant
 * methods that GunItem reads. It loads one DannysAot.ANTI_TITAN_ROUND, reloads in 40 ticks, waits
 * 60 ticks between shots and deals 40 damage out to 160 blocks. All three special-effect flags are
 * switched on, and marleyanMade() returns true. Aiming and firing feel come from a large FOV
 * offset, heavy recoil, shake and knockback, and a loud fire sound.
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

/**
 * Anti-Titan rifle: 1 round in the chamber, long cooldown, pierces napes, decapitates and shatters blocks.
 */
public class AntiTitanRifleItem extends GunItem {
    public AntiTitanRifleItem() {
        // Item settings pass 1 to method_7889 and class_1814.field_8903 to method_7894.
        super(new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8903));
    }

    @Override public int magSize()          { return 1; }
    @Override public int reloadTicks()      { return 40; }
    @Override public int fireCooldownTicks() { return 60; }
    @Override public float damage()         { return 40.0f; }
    @Override public double range()         { return 160.0; }

    @Override public class_1792 ammoItem() {
        return DannysAot.ANTI_TITAN_ROUND;
    }

    @Override public float adsFovOffset() { return -35f; }
    @Override public int   adsTicks()     { return 8; }
    @Override public float recoilDegrees() { return 20f; }
    @Override public float fireShake()     { return 1.8f; }
    @Override public float fireKnockback() { return 0.55f; }

    @Override public boolean piercesNape()   { return true; }
    @Override public boolean decapitates()   { return true; }
    @Override public boolean shattersBlocks(){ return true; }

    @Override public class_3414 fireSound() { return ModSounds.ANTI_TITAN_RIFLE_FIRE; }

    /**
     * The hip muzzle sits lower and further forward than the aimed one: z 4.3 against 3.6.
     */
    @Override public class_243 muzzleAimed() { return new class_243(0.15, 0.04, 3.6); }
    @Override public class_243 muzzleHip()   { return new class_243(0.06, -0.30, 4.3); }
    @Override public float firePitch()  { return 1.0f; }
    @Override public float fireVolume() { return 4.0f; }

    @Override public boolean marleyanMade() { return true; }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // One line in two styles: the lead-in uses field_1063 and the appended "Anti-Titan
        // Artillery" segment uses field_1067.
        tooltipComponents.add(class_2561.method_43470("A powerful rifle which utilizes ").method_27692(class_124.field_1063)
                .method_10852(class_2561.method_43470("Anti-Titan Artillery").method_27692(class_124.field_1067)));
        // Calling super after add places this description above anything GunItem appends.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
