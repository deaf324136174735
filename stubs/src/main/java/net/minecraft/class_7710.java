// Stand-in for Minecraft's CraftingRecipeCategory (class_7710): the recipe-book tab of a crafting recipe.
package net.minecraft;

public enum class_7710 {
    field_40251
}
