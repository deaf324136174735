package daot.mixin.client;

import daot.DannysAotClient;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps combat key bindings from shadowing other bindings on the same physical
 * key. After vanilla rebuilds its physical key -> KeyMapping map, every
 * physical key that now points at one of our combat bindings is handed to a
 * non-combat binding bound to the same key, or removed from the map if there
 * is none.
 */
@Environment(EnvType.CLIENT)
@Mixin(net.minecraft.class_304.class)
public class CombatKeyMappingMixin {

    @Shadow private static Map<class_3675.class_306, class_304> field_1658;
    @Shadow private static Map<String, class_304> field_1657;

    /**
     * Runs after the key map rebuild, so later rebuilds redo this step each time.
     */
    @Inject(method = "method_1426", at = @At("TAIL"))
    private static void dannysaot$restoreVanillaKeysFromCombatShadow(CallbackInfo ci) {
        class_304[] combatKeys = getCombatKeys();
        // A null toggle key means the client bindings are not registered yet, so there is nothing
        // to fix.
        if (combatKeys == null) return;
        try {
            // Collect the combat bindings and the physical keys they are bound to.
            Set<class_304> combatKeySet = new HashSet<>();
            Set<class_3675.class_306> combatPhysicalKeys = new HashSet<>();
            for (class_304 ck : combatKeys) {
                if (ck == null) continue;
                combatKeySet.add(ck);
                class_3675.class_306 k = ((KeyMappingKeyAccessor) ck).dannysaot$getBoundKey();
                // Unbound bindings, meaning those on the unknown key, are skipped so they never
                // claim or remove map entries.
                if (k != null && k.method_1444() != class_3675.field_16237.method_1444()) {
                    combatPhysicalKeys.add(k);
                }
            }
            if (combatPhysicalKeys.isEmpty()) return;

            // For each such physical key mapped to a combat binding, point it at a
            // non-combat binding on the same key instead, or drop the entry.
            for (class_3675.class_306 physKey : new HashSet<>(combatPhysicalKeys)) {
                class_304 current = field_1658.get(physKey);
                if (current == null) continue;
                // A physical key is only touched when a combat binding currently owns it; keys
                // held by other bindings are left alone.
                if (combatKeySet.contains(current)) {
                    class_304 replacement = null;
                    for (class_304 km : field_1657.values()) {
                        if (combatKeySet.contains(km)) continue;
                        class_3675.class_306 kmKey = ((KeyMappingKeyAccessor) km).dannysaot$getBoundKey();
                        if (physKey.equals(kmKey)) {
                            replacement = km;
                            break;
                        }
                    }
                    if (replacement != null) {
                        field_1658.put(physKey, replacement);
                    } else {
                        // With no non-combat binding on the key, the entry is removed, so the key
                        // maps to no binding here.
                        field_1658.remove(physKey);
                    }
                }
            }
        } catch (Throwable ignored) {
            // Any failure here must not crash the client.
        }
    }

    private static class_304[] getCombatKeys() {
        if (DannysAotClient.COMBAT_MODE_TOGGLE_KEY == null) return null;
        return new class_304[] {
                DannysAotClient.COMBAT_MODE_TOGGLE_KEY,
                DannysAotClient.COMBAT_LEFT_HOOK_KEY,
                DannysAotClient.COMBAT_RIGHT_HOOK_KEY,
                DannysAotClient.COMBAT_BLOCK_KEY,
                DannysAotClient.COMBAT_SHIFT_LOCK_KEY,
                DannysAotClient.SHIFTER_DODGE_KEY,
                DannysAotClient.TITAN_SHIFT_KEY,
                DannysAotClient.TEASE_SHIFT_KEY,
                DannysAotClient.RELOAD_BLADE_KEY,
                DannysAotClient.APG_RELOAD_KEY,
                DannysAotClient.TITAN_ROAR_KEY,
                DannysAotClient.STEALTH_MODE_KEY,
                DannysAotClient.AWAKENED_POWER_KEY,
                DannysAotClient.HOOD_TOGGLE_KEY,
                DannysAotClient.HIDE_SHIFTER_UI_KEY,
                DannysAotClient.THUNDER_SPEAR_LOAD_KEY,
                DannysAotClient.FLARE_LOAD_KEY,
                DannysAotClient.FLARE_CYCLE_KEY,
                DannysAotClient.SHIFTER_ABILITY_1_KEY,
                DannysAotClient.SHIFTER_ABILITY_2_KEY,
                DannysAotClient.SHIFTER_ABILITY_3_KEY,
                DannysAotClient.SHIFTER_ABILITY_4_KEY,
                DannysAotClient.SHIFTER_ABILITY_5_KEY,
                DannysAotClient.SHIFTER_ABILITY_6_KEY,
                DannysAotClient.SHIFTER_ABILITY_7_KEY,
                DannysAotClient.SHIFTER_ABILITY_8_KEY,
                DannysAotClient.SHIFTER_ABILITY_9_KEY
        };
    }
}
