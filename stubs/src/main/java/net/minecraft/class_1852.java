// Stand-in for Minecraft's SpecialCraftingRecipe (class_1852): a crafting recipe made in code, with a category.
package net.minecraft;

public abstract class class_1852 implements class_3955 {
    private final class_7710 category;

    public class_1852(class_7710 category) {
        this.category = category;
    }

    @Override
    public class_7710 method_45441() {
        return category;
    }
}
