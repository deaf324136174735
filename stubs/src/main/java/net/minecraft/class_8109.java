// Stand-in for Minecraft's DamageSources (class_8109): makes the damage sources the mod uses from plain damage types.
package net.minecraft;

/**
 * Ignores the registry manager and makes unregistered damage types, where the game looks them up
 * in its damage type registry.
 */
public class class_8109 {
    private final class_6880<class_8110> generic = type();
    private final class_6880<class_8110> fall = type();
    private final class_6880<class_8110> mobAttack = type();
    private final class_6880<class_8110> mobProjectile = type();
    private final class_6880<class_8110> playerAttack = type();
    private final class_1282 genericSource = new class_1282(generic);
    private final class_1282 fallSource = new class_1282(fall);

    public class_8109() {
    }

    public class_8109(class_5455 registryManager) {
    }

    private static class_6880<class_8110> type() {
        return class_6880.method_40223(new class_8110());
    }

    public class_1282 method_48830() {
        return genericSource;
    }

    public class_1282 method_48827() {
        return fallSource;
    }

    public class_1282 method_48812(class_1309 attacker) {
        return new class_1282(mobAttack, attacker);
    }

    public class_1282 method_48800(class_1297 source, class_1309 attacker) {
        return new class_1282(mobProjectile, source, attacker);
    }

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(playerAttack, attacker);
    }
}
