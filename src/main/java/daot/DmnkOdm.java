/*
 * Registers two ODM gear items and two grip items under the dmnk namespace, and offers checks that
 * match gear to grips. Gear of both generations uses the PrototypeOdmGearItem class and differs
 * only in the final string given to the constructor. Callers must therefore tell the generations
 * apart by comparing against the stored registered instance, not by type. Every is-check returns
 * false until register() has filled the fields, while the getters return null until then.
 */
package daot;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * DMNK 的 ODM 装备与手柄物品：原型代与第二代各一套装备 + 手柄。
 * 仅在 DMNK 激活时注册，且只注册一次。
 */
public final class DmnkOdm {

    private static PrototypeOdmGearItem prototypeGear;
    private static PrototypeOdmGripItem prototypeGrip;

    private static PrototypeOdmGearItem gen2Gear;
    private static Gen2OdmGripItem gen2Grip;

    private DmnkOdm() {}

    public static void register() {
        // prototypeGear also serves as the already-registered flag, so a repeated call registers
        // nothing.
        if (prototypeGear != null || !ParadisChunkGenerator.isDmnkActive()) {
            return;
        }
        prototypeGear = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("dmnk", "prototype_odm"),
                new PrototypeOdmGearItem(class_1740.field_7889, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1), "prototype_item"));
        prototypeGrip = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("dmnk", "prototype_odm_grip"),
                new PrototypeOdmGripItem(new class_1792.class_1793().method_7889(1)));

        // Second-generation gear reuses the prototype gear class with a different final string, so
        // the checks below compare instances to tell the two apart.
        gen2Gear = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("dmnk", "gen2_odm"),
                new PrototypeOdmGearItem(class_1740.field_7889, class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1), "gen2_odm_item"));
        gen2Grip = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("dmnk", "gen2_odm_grip"),
                new Gen2OdmGripItem(new class_1792.class_1793().method_7889(1)));
    }

    public static PrototypeOdmGearItem prototypeGear() {
        return prototypeGear;
    }

    public static PrototypeOdmGripItem prototypeGrip() {
        return prototypeGrip;
    }

    public static PrototypeOdmGearItem gen2Gear() {
        return gen2Gear;
    }

    public static boolean isPrototypeGear(class_1792 item) {
        return prototypeGear != null && item == prototypeGear;
    }

    public static boolean isGen2Gear(class_1792 item) {
        return gen2Gear != null && item == gen2Gear;
    }

    /** 原型代或第二代 ODM 装备。 */
    public static boolean isVerticalGear(class_1792 item) {
        return isPrototypeGear(item) || isGen2Gear(item);
    }

    public static boolean isPrototypeGrip(class_1792 item) {
        return prototypeGrip != null && item == prototypeGrip;
    }

    public static Gen2OdmGripItem gen2Grip() {
        return gen2Grip;
    }

    public static boolean isGen2Grip(class_1792 item) {
        return gen2Grip != null && item == gen2Grip;
    }

    /** 原型代或第二代 ODM 手柄。 */
    public static boolean isVerticalGrip(class_1792 item) {
        return isPrototypeGrip(item) || isGen2Grip(item);
    }

    /** 手柄是否属于 {@code gear} 这一代：第二代装备配第二代手柄，其余配原型手柄。 */
    public static boolean isGripFor(class_1792 gear, class_1792 grip) {
        // Any gear that is not gen2 falls to the prototype branch, including unrelated items. For
        // example, isGripFor(gen2Gear, prototypeGrip) is false, while isGripFor(someSword,
        // prototypeGrip) is true.
        return isGen2Gear(gear) ? isGen2Grip(grip) : isPrototypeGrip(grip);
    }
}
