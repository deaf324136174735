// Stand-in for Minecraft's TooltipType (class_1836): whether advanced tooltips are on.
package net.minecraft;

public interface class_1836 {
    boolean method_8035();

    class_1836.class_1837 field_41070 = new class_1837(false, false);

    /** TooltipType.Default. */
    record class_1837(boolean advanced, boolean creative) implements class_1836 {
        public boolean method_8035() {
            return advanced;
        }
    }
}
