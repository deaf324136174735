package daot.gun;

import daot.CameraShakeHandler;
import daot.DannysAotClient;
import daot.network.GunAimUpdatePayload;
import daot.network.GunFirePayload;
import daot.network.GunReloadPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_746;

/**
 * Client-side input for guns, polled once per client tick.
 *
 * <ul>
 *   <li>Fire — the rising edge of the attack bind, only with a loaded gun that is off
 *       cooldown.</li>
 *   <li>Aim — the use bind held while not sneaking.</li>
 *   <li>Reload — the reload bind's key polled raw from the window.</li>
 * </ul>
 *
 * {@link GunClientState} is ticked every tick; the aim state is sent to the server only
 * when it changes.
 */
@Environment(EnvType.CLIENT)
public final class GunInputHandler {
	/**
	 * Edge state for the attack and reload binds; reset whenever no gun is usable so a held key
	 * never fires on return.
	 */
	private static boolean wasAttackDown;
	private static boolean wasReloadDown;
	/**
	 * Last aim state sent to the server; starts false, so nothing is sent until aiming first
	 * begins.
	 */
	private static boolean lastSentAiming;

	private GunInputHandler() {
	}

	public static void register() {
		ClientTickEvents.START_CLIENT_TICK.register(GunInputHandler::tick);
	}

	private static void tick(class_310 mc) {
		class_746 player = mc.field_1724;
		// With no player or an open screen, aiming is cleared and sent once so the server does not
		// keep a stale aim state.
		if (player == null || mc.field_1755 != null) {
			GunClientState.tick(player, false);
			syncAiming(false);
			wasAttackDown = false;
			wasReloadDown = false;
			return;
		}

		class_1799 stack = GunClientState.heldGun(player);
		// Switching away from a gun clears aiming and both edges the same way.
		if (stack.method_7960()) {
			GunClientState.tick(player, false);
			syncAiming(false);
			wasAttackDown = false;
			wasReloadDown = false;
			return;
		}
		GunItem gun = (GunItem) stack.method_7909();

		// Sneaking with use held is left to vanilla, so it is not counted as aiming.
		boolean wantAim = mc.field_1690.field_1904.method_1434() && !player.method_5715();
		GunClientState.tick(player, wantAim);
		syncAiming(wantAim);

		// Drain queued clicks so vanilla never acts on them: attack clicks always, use
		// clicks while aiming.
		while (mc.field_1690.field_1886.method_1436()) {
			// discard
		}
		if (wantAim) {
			while (mc.field_1690.field_1904.method_1436()) {
				// discard
			}
		}

		// Fire: pressed-this-tick edge only.
		boolean attackDown = mc.field_1690.field_1886.method_1434();
		// Holding attack fires once; releasing and pressing again is needed for the next shot.
		boolean firing = attackDown && !wasAttackDown;
		wasAttackDown = attackDown;
		if (firing) {
			tryFire(player, gun, stack);
		}

		// Reload: polled raw, on the press edge.
		boolean reloadDown = isRawKeyDown(DannysAotClient.GUN_RELOAD_KEY);
		// Polled raw because the use and attack queues are drained above and a screen can swallow
		// clicks; the edge keeps one press from reloading every tick.
		if (reloadDown && !wasReloadDown) {
			tryReload(player, gun, stack);
		}
		wasReloadDown = reloadDown;
	}

	private static void syncAiming(boolean aiming) {
		if (aiming == lastSentAiming) {
			return;
		}
		lastSentAiming = aiming;
		ClientPlayNetworking.send(new GunAimUpdatePayload(aiming));
	}

	private static void tryFire(class_746 player, GunItem gun, class_1799 stack) {
		if (!GunItem.isLoaded(stack)) {
			return;
		}
		if (player.method_7357().method_7904(gun)) {
			return;
		}
		// The server receives pitch and yaw from this tick; the final false is passed through as
		// given.
		ClientPlayNetworking.send(new GunFirePayload(player.method_36455(), player.method_36454(), false));

		// Predicted fire feedback: recoil dip, camera shake and knockback against the view direction.
		GunClientState.onFired();
		CameraShakeHandler.triggerGunRecoilDip(gun.recoilDegrees());
		CameraShakeHandler.triggerStrwsFireShake(gun.fireShake());
		float knockback = gun.fireKnockback();
		if (knockback > 0f) {
			// Knockback pushes against the look direction with a small fixed lift of 0.12 on Y.
			class_243 push = player.method_5720().method_1021(-knockback).method_1031(0, 0.12, 0);
			player.method_18799(player.method_18798().method_1019(push));
			// Marks velocity as changed so the new motion takes effect.
			player.field_6007 = true;
		}

		// Local cooldown so the gun can't be fired again before its cooldown ends.
		player.method_7357().method_7906(gun, gun.fireCooldownTicks());
	}

	private static void tryReload(class_746 player, GunItem gun, class_1799 stack) {
		// A full magazine never sends a reload request.
		if (GunItem.getAmmo(stack) >= gun.magSize()) {
			return;
		}
		// Creative players reload without carrying rounds.
		if (!player.method_31549().field_7477 && !hasRound(player, gun)) {
			return;
		}
		ClientPlayNetworking.send(new GunReloadPayload(false));
		GunClientState.onReloadStarted(gun, player);
	}

	private static boolean hasRound(class_746 player, GunItem gun) {
		// Scans every inventory slot, not just the hotbar, for the gun's ammo item.
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			if (player.method_31548().method_5438(i).method_31574(gun.ammoItem())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls the bind's bound key straight off the window, bypassing the key binding's click
	 * queue. Only the single bound key is checked.
	 */
	private static boolean isRawKeyDown(class_304 key) {
		class_310 mc = class_310.method_1551();
		if (mc.method_22683() == null || mc.field_1755 != null) {
			return false;
		}
		class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(key);
		// A bind set to the unknown key counts as unbound and never reads as pressed.
		if (bound.method_1444() == class_3675.field_16237.method_1444()) {
			return false; // unbound
		}
		return net.minecraft.class_3675.method_15987(
				mc.method_22683().method_4490(), bound.method_1444());
	}
}
