package daot.gun;

import daot.BloodlineType;
import daot.DannysAot;
import daot.ShifterTitan;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_3414;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base gun item: holds an ammo count in {@link DannysAot#GUN_AMMO}, exposes the tuning knobs as
 * getters (each gun type returns its own stats), renders through GeckoLib, and is moved out of
 * the off hand server-side (see {@link #method_7888}).
 */
public abstract class GunItem extends class_1792 implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Damage multiplier of 1.20, shown in the tooltip as +20%.
	 */
	public static final float MARLEYAN_BLOODLINE_DAMAGE = 1.20F;

	// Client-only slot so the client renderer can be hooked in without this common-side
	// class referencing client classes.
	public static BiConsumer<GunItem, Consumer<GeoRenderProvider>> clientRendererConsumer;

	protected GunItem(class_1792.class_1793 properties) {
		super(properties);
		// Registered as synced so GeckoLib can address animations on this single shared item
		// instance.
		SingletonGeoAnimatable.registerSyncedAnimatable(this);
	}

	// --- Tuning knobs -------------------------------------------------------------
	public abstract int magSize();
	public abstract int reloadTicks();
	public abstract int fireCooldownTicks();
	public abstract float damage();
	public abstract double range();
	public abstract class_1792 ammoItem();

	/** ADS field-of-view offset. */
	public abstract float adsFovOffset();

	/** Ticks for the ADS transition. */
	public abstract int adsTicks();

	/** Camera recoil dip in degrees on a shot. */
	public abstract float recoilDegrees();

	/** Recoil knockback applied to the shooter; default none. */
	public float fireKnockback() {
		return 0.0F;
	}

	/** Strength of the camera shake on a shot. */
	public float fireShake() {
		return 1.0F;
	}

	/** Marleyan-made guns carry the Marleyan bloodline damage bonus. */
	public boolean marleyanMade() {
		return false;
	}

	/** Whether the gun is held with both hands. */
	public boolean twoHanded() {
		return true;
	}

	/** Whether a shot from this gun can blind titans. */
	public boolean blindsTitans() {
		return true;
	}

	/** Whether a shot shows a muzzle flash. */
	public boolean muzzleFlash() {
		return true;
	}

	/** Muzzle-smoke lifetime in ticks. */
	public int smokeTicks() {
		return 45;
	}

	/** Whether a shot at a titan's nape kills it. */
	public boolean piercesNape() {
		return false;
	}

	/** Whether the round decapitates. */
	public boolean decapitates() {
		return false;
	}

	/** Whether the round breaks blocks around the hit. */
	public boolean shattersBlocks() {
		return false;
	}

	/** The fire sound. */
	public abstract class_3414 fireSound();

	/** Muzzle offset (right, up, forward) in the view frame while aiming; see {@link GunMuzzle}. */
	public abstract class_243 muzzleAimed();

	/** Muzzle offset (right, up, forward) in the view frame at the hip; see {@link GunMuzzle}. */
	public abstract class_243 muzzleHip();

	/** Firing pitch multiplier (default 1). */
	public float firePitch() {
		return 1.0F;
	}

	/** Fire-sound volume (default 3). */
	public float fireVolume() {
		return 3.0F;
	}

	public static int getAmmo(class_1799 stack) {
		if (!(stack.method_7909() instanceof GunItem gun)) {
			return 0;
		}
		Integer ammo = stack.method_57824(DannysAot.GUN_AMMO);
		// A stack with no stored count reads as a full magazine, and a stored value outside
		// 0..magSize is clamped into it.
		return ammo == null ? gun.magSize() : Math.max(0, Math.min(ammo, gun.magSize()));
	}

	public static void setAmmo(class_1799 stack, int ammo) {
		if (!(stack.method_7909() instanceof GunItem gun)) {
			return;
		}
		// Writes are clamped too, so negative input stores 0 and overflow stores magSize.
		stack.method_57379(DannysAot.GUN_AMMO, Math.max(0, Math.min(ammo, gun.magSize())));
	}

	public static boolean isLoaded(class_1799 stack) {
		return getAmmo(stack) > 0;
	}

	/**
	 * Server-side: a gun found in the off hand is moved into the main inventory, or dropped
	 * if there is no room.
	 */
	@Override
	public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slotId, boolean isSelected) {
		super.method_7888(stack, level, entity, slotId, isSelected);
		// Runs only on the server and only for players; the client sees the result through normal
		// inventory sync.
		if (level.field_9236 || !(entity instanceof class_1657 player)) {
			return;
		}
		// Only act on this exact stack sitting in the off hand.
		if (player.method_6079() != stack) {
			return;
		}

		// Copied before the off hand is cleared, since clearing could otherwise empty the stack
		// that is reinserted.
		class_1799 moved = stack.method_7972();
		player.method_6122(class_1268.field_5810, class_1799.field_8037);
		// If insertion fails the copy is dropped, so the gun is never lost.
		if (!player.method_31548().method_7394(moved)) {
			player.method_7328(moved, false); // inventory full — drop it rather than delete it
		}
	}

	/** True while {@code player} is riding a {@link ShifterTitan}. */
	public static boolean inTitanForm(class_1657 player) {
		return player.method_5854() instanceof ShifterTitan;
	}

	/** Guns are never allowed in the off hand. */
	public static boolean blockedFromOffhand(class_1799 stack) {
		// True for every gun, regardless of type.
		return stack.method_7909() instanceof GunItem;
	}

	// Guns never break blocks.
	public boolean method_7885(class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
		return false;
	}

	// Right click is the aim key, never a vanilla use.
	public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
		// Pass result means the held stack is handed back unchanged and no vanilla use starts.
		return class_1271.method_22431(player.method_5998(hand));
	}

	@Override
	public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
		int ammo = getAmmo(stack);
		tooltipComponents.add(class_2561.method_43470("Ammo: " + ammo + "/" + magSize())
				.method_27692(ammo > 0 ? class_124.field_1060 : class_124.field_1061));
		tooltipComponents.add(class_2561.method_43470("Damage: " + formatStat(damage()))
				.method_27692(class_124.field_1065));
		tooltipComponents.add(class_2561.method_43470("Hold right click to aim, left click to fire")
				.method_27692(class_124.field_1063));
		tooltipComponents.add(class_2561.method_43470("Press R to reload")
				.method_27692(class_124.field_1054));
		if (marleyanMade()) {
			tooltipComponents.add(marleyanBloodlineLine());
		}
		super.method_7851(stack, context, tooltipComponents, tooltipFlag);
	}

	private static class_2561 marleyanBloodlineLine() {
		return class_2561.method_43470("Marleyan Bloodline: ")
				.method_10862(class_2583.field_24360.method_27703(BloodlineType.MARLEYAN.getColor()))
				.method_10852(class_2561.method_43470("+").method_27692(class_124.field_1060))
				.method_10852(class_2561.method_43470("20% dmg").method_27692(class_124.field_1065));
	}


	private static String formatStat(float value) {
		// Whole values print without a decimal, e.g. 8.0 as "8" while 7.5 stays "7.5".
		return value == Math.rint(value) ? Integer.toString((int) value) : Float.toString(value);
	}

	// --- GeckoLib ----------------------------------------------------------------
	public void createGeoRenderer(Consumer consumer) {
		if (clientRendererConsumer != null) {
			clientRendererConsumer.accept(this, consumer);
		}
	}

	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The controller always returns STOP, so no animation plays on its own.
		controllers.add(new AnimationController<>(this, "controller", 0, state -> PlayState.STOP));
	}

	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
