/*
 * Tells whether an attacker is a player whose bloodline, as recorded on the server, is HOMELANDER.
 */
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

/** A Homelander-bloodline player cuts a nape bare-handed. */
public final class HomelanderNapeBypass {
    private HomelanderNapeBypass() {}

    public static boolean isHomelanderAttacker(class_1309 attacker, class_1937 world) {
        // A world with no server, as on a client, gives false, as does any non-player attacker.
        return attacker instanceof class_1657 player && world.method_8503() != null
                && BloodlineData.get(world.method_8503()).getBloodline(player.method_5667()) == BloodlineType.HOMELANDER;
    }
}
