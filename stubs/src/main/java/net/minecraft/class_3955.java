// Stand-in for Minecraft's CraftingRecipe (class_3955): a recipe made in a crafting grid, taking the plain RecipeInput so the mod's overrides match.
package net.minecraft;

public interface class_3955 extends class_1860<class_9695> {
    class_7710 method_45441();
}
