// Stand-in for Minecraft's DamageSource (class_1282): the entity that dealt the damage and its attacker; the damage type is not kept.
package net.minecraft;

public class class_1282 {
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) {
        this(type, attacker, attacker);
    }

    public class_1282(class_6880<class_8110> type) {
        this(type, null, null);
    }

    public class_1297 method_5526() {
        return source;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    /** Damage type tags are data the stand-in does not load: no type is in a tag. */
    public boolean method_48789(class_6862<class_8110> tag) {
        return false;
    }
}
