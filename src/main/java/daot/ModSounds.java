/*
 * Each constant is created and registered into the sound-event registry while this class
 * initialises, so the class must first be touched, as register does, while that registry still
 * accepts new entries. Every event is built from its id alone, dannys-aot plus the given name.
 */
package daot;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** The mod's sound events, registered under "dannys-aot" with the ids in sounds.json. */
public final class ModSounds {
    public static final class_3414 ANTI_TITAN_RIFLE_FIRE = sound("anti_titan_rifle_fire");
    public static final class_3414 APG_LOAD = sound("apg_load");
    public static final class_3414 BOOM = sound("boom");
    /**
     * Field names are the ids upper-cased: FLESH_IMPACT_3 is dannys-aot:flesh_impact_3.
     */
    public static final class_3414 FLESH_IMPACT_1 = sound("flesh_impact_1");
    public static final class_3414 FLESH_IMPACT_2 = sound("flesh_impact_2");
    public static final class_3414 FLESH_IMPACT_3 = sound("flesh_impact_3");
    public static final class_3414 FLESH_IMPACT_4 = sound("flesh_impact_4");
    public static final class_3414 FLESH_IMPACT_5 = sound("flesh_impact_5");
    public static final class_3414 FLESH_IMPACT_6 = sound("flesh_impact_6");
    public static final class_3414 FLESH_IMPACT_7 = sound("flesh_impact_7");
    public static final class_3414 GUN_SHOOT_APG = sound("gun_shoot_apg");
    public static final class_3414 SADTITAN1 = sound("sadtitan1");
    public static final class_3414 SADTITAN2 = sound("sadtitan2");
    public static final class_3414 SADTITAN3 = sound("sadtitan3");
    public static final class_3414 SADTITAN4 = sound("sadtitan4");
    public static final class_3414 SHOT_IMPACT = sound("shot_impact");
    public static final class_3414 SLASH1 = sound("slash1");
    public static final class_3414 SLASH2 = sound("slash2");
    public static final class_3414 SLASH3 = sound("slash3");
    public static final class_3414 STEAM_POOF = sound("steam_poof");
    public static final class_3414 STRWS_AIM = sound("strws_aim");
    public static final class_3414 TITAN_STOMP = sound("titan_stomp");

    private ModSounds() {}

    /**
     * A repeated name would register one id twice, which the registry rejects, failing class
     * initialisation.
     */
    private static class_3414 sound(String name) {
        class_2960 id = class_2960.method_60655("dannys-aot", name);
        // The registry call returns the registered event, so each constant holds the object the
        // game knows.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /** Called from DannysAot.onInitialize: loading the class registers every sound above. */
    public static void register() {
    }
}
