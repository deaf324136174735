/*
 * Settings for a one-handed Marleyan pistol used by GunItem: ten rounds of pistol ammo, a 40-tick
 * reload and a 6-tick fire cooldown, 7 damage out to 40 blocks, a slight zoom when aimed, light
 * recoil and shake, a high-pitched loud shot, and no muzzle flash or titan blinding.
 */
package daot.gun;

import daot.DannysAot;
import daot.ModSounds;

/** The Marleyan officer's sidearm: one-handed, a ten-round magazine of pistol ammo, no muzzle flash, and it does not blind titans. */
public class MarleyanMauserItem extends GunItem {
	public MarleyanMauserItem() {
		// Stacks to 1, so each pistol holds its own magazine state.
		super(new net.minecraft.class_1792.class_1793().method_7889(1).method_7894(net.minecraft.class_1814.field_8906));
	}

	public boolean twoHanded() {
		return false;
	}

	public boolean marleyanMade() {
		return true;
	}

	public int magSize() {
		// Holds ten rounds before a reload.
		return 10;
	}

	public int reloadTicks() {
		// 40 ticks is two seconds at the game's 20 ticks per second.
		return 40;
	}

	public int fireCooldownTicks() {
		// Six ticks between shots caps the rate at about 3.3 shots a second.
		return 6;
	}

	public float damage() {
		return 7f;
	}

	public boolean blindsTitans() {
		return false;
	}

	public boolean muzzleFlash() {
		return false;
	}

	public int smokeTicks() {
		return 8;
	}

	public double range() {
		// Shots reach 40 blocks.
		return 40.0;
	}

	//uses pistol rounds
	@Override
	public net.minecraft.class_1792 ammoItem() {
		return DannysAot.PISTOL_AMMO;
	}

	//a slight zoom when aiming
	public float adsFovOffset() {
		// Takes 10 off the field of view while aiming, reached over the 3 ticks below.
		return -10f;
	}

	public int adsTicks() {
		return 3;
	}

	public float recoilDegrees() {
		return 4f;
	}

	public float fireShake() {
		return 0.6f;
	}

	public net.minecraft.class_243 muzzleAimed() {
		// Muzzle offset when aimed; the hip offset below sits lower and a little further forward.
		return new net.minecraft.class_243(0.08, 0.0, 0.9);
	}

	public net.minecraft.class_243 muzzleHip() {
		return new net.minecraft.class_243(0.1, -0.2, 1.0);
	}

	public net.minecraft.class_3414 fireSound() {
		return ModSounds.GUN_SHOOT_APG;
	}
	
	public float firePitch() {
		// Pitched above normal to sound like a small-calibre shot.
		return 1.45f;
	}
	
	public float fireVolume() {
		return 2.0f;
	}

	@Override
	public void method_7851(net.minecraft.class_1799 stack, net.minecraft.class_1792.class_9635 context, java.util.List<net.minecraft.class_2561> tooltipComponents, net.minecraft.class_1836 tooltipFlag) {
		// The flavour line comes first, ahead of whatever lines the base item adds.
		tooltipComponents.add(net.minecraft.class_2561.method_43470("Marleyan officer's sidearm").method_27692(net.minecraft.class_124.field_1063));
		super.method_7851(stack, context, tooltipComponents, tooltipFlag);
	}
}
