// Stand-in for Minecraft's ModelTransformationMode (class_811): where an item is drawn; only the modes the mod names.
package net.minecraft;

public enum class_811 {
    field_4315,
    field_4323,
    field_4320,
    field_4321,
    field_4322,
    field_4317,
    field_4318,
    field_4319;

    /** True for the two first-person hands (field_4321 left, field_4322 right). */
    public boolean method_29998() {
        return this == field_4321 || this == field_4322;
    }
}
