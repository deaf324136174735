package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1309;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * Ogre ability: heals the player, and the given titan if it is alive,
 * to full health, with a short cooldown.
 */
public final class OgreHealAbility {
    public static final int COOLDOWN_TICKS = 20;

    private OgreHealAbility() {
    }

    private static final class_3414[] FLESH_SOUNDS = {
            ModSounds.FLESH_IMPACT_1, ModSounds.FLESH_IMPACT_2, ModSounds.FLESH_IMPACT_3,
            ModSounds.FLESH_IMPACT_4, ModSounds.FLESH_IMPACT_5, ModSounds.FLESH_IMPACT_6,
            ModSounds.FLESH_IMPACT_7};

    /**
     * Last-use times are keyed by player, in game ticks. The entry is removed on disconnect so the
     * map does not grow without limit.
     */
    private static final Map<UUID, Long> lastUse = new ConcurrentHashMap<>();

    /**
     * Heals the player and the titan. Returns false (nothing is consumed)
     * if the player is null or the cooldown is running.
     */
    public static boolean tryHeal(class_3222 player, class_1309 titan) {
        if (player == null) {
            return false;
        }
        long now = player.method_51469().method_8510();
        Long last = lastUse.get(player.method_5667());
        // A second use within 20 ticks of the last one is refused, and the stored timestamp is
        // left unchanged.
        if (last != null && now - last < COOLDOWN_TICKS) {
            return false;
        }
        // The use is recorded before healing, so the cooldown starts even if no titan is healed.
        lastUse.put(player.method_5667(), now);

        // Instant full heal for the player and, if alive, the titan.
        player.method_6033(player.method_6063());
        if (titan != null && titan.method_5805()) {
            titan.method_6033(titan.method_6063());
        }

        // Soft flesh sound at the healed body's position.
        class_1309 effectSource = (titan != null && titan.method_5805()) ? titan : player;
        // The sound is picked at random from the seven flesh impacts using the player's random
        // source.
        player.method_37908().method_43128(null, effectSource.method_23317(), effectSource.method_23318(),
                effectSource.method_23321(), FLESH_SOUNDS[player.method_59922().method_43048(FLESH_SOUNDS.length)],
                class_3419.field_15248, 0.35f, 0.8f);
        return true;
    }

    public static void onPlayerDisconnect(UUID uuid) {
        lastUse.remove(uuid);
    }
}
