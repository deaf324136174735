// Stand-in for Minecraft's RecipeSerializer (class_1865): how a recipe is sent over the network.
package net.minecraft;

public interface class_1865<T extends class_1860<?>> {
    class_9139<class_9129, T> method_56104();
}
