// Stand-in for Minecraft's ArmorMaterials (class_1740): the vanilla materials the mod uses, registered.
package net.minecraft;

public final class class_1740 {
    private class_1740() {
    }

    /**
     * These materials carry no values.
     */
    public static final class_6880<class_1741> field_7897 = register("leather", new class_1741());
    public static final class_6880<class_1741> field_7889 = register("diamond", new class_1741());

    private static class_6880<class_1741> register(String id, class_1741 material) {
        return class_2378.method_47985(class_7923.field_48976, class_2960.method_60656(id), material);
    }
}
