/*
 * Adds a "Skin: <name>" line to an item tooltip, reading the skin id from a string data component
 * on the stack and mapping it through a fixed id-to-name table; a null or empty id adds nothing,
 * and an unknown id is shown unchanged.
 */
package daot;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9331;

/**
 * 物品 tooltip 上的皮肤行。
 */
public final class SkinTooltip {
    /** skin id → tooltip 上的英文显示名；未知 id 原样返回。 */
    private static final Map<String, String> DISPLAY_NAMES = Map.ofEntries(
            Map.entry("TDXM", "Ogre"),
            Map.entry("BERSERK", "Berserk"),
            Map.entry("KIRITO", "Kirito"),
            Map.entry("NEEDLE", "Needle"),
            Map.entry("AARON", "Aaron"),
            Map.entry("ROYALTY", "Royalty"),
            Map.entry("TITAN", "Titan"),
            Map.entry("HYPER", "Hyper"),
            Map.entry("DRACULA", "Dracula"),
            Map.entry("ICHIGO_RED", "Ichigo Red"),
            Map.entry("ICHIGO", "Ichigo")
    );

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private SkinTooltip() {}

    /** 只在槽位非空时往 tooltip 加一行皮肤名。 */
    public static void append(class_1799 stack, class_9331<String> component, List<class_2561> tooltip) {
        // An absent component gives null here, which the string overload treats as no skin.
        append(stack.method_57824(component), tooltip);
    }

    /** 槽位裸值版：skin 为 null 或空时不加。 */
    public static void append(String skin, List<class_2561> tooltip) {
        if (skin == null || skin.isEmpty()) return;
        // The text is styled with two formatting codes.
        tooltip.add(class_2561.method_43470("Skin: " + displayName(skin))
                .method_27695(class_124.field_1076, class_124.field_1056));
    }

    /** id → 显示名，没有就原样返回。 */
    public static String displayName(String skin) {
        // "TDXM" shows as "Ogre", while an id missing from the table is shown as given.
        return DISPLAY_NAMES.getOrDefault(skin, skin);
    }
}
