// Stand-in for Minecraft's GameOptions (class_315): the key bindings and settings the mod reads.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, 87, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, 65, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", class_3675.class_307.field_1668, 83, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", class_3675.class_307.field_1668, 68, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, 32, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, 340, "key.categories.movement");
    public final class_304 field_1822 = new class_304("key.inventory", class_3675.class_307.field_1668, 69, "key.categories.inventory");
    public final class_304 field_1869 = new class_304("key.drop", class_3675.class_307.field_1668, 81, "key.categories.inventory");
    /** GLFW key codes; attack and use are the left and right mouse buttons (0 and 1), kept as codes of the one key type. */
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1668, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1668, 1, "key.categories.gameplay");
    /**
     * No setter here, so the perspective never changes, unlike the game's options.
     */
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }
}
