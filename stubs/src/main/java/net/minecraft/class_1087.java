// Stand-in for Minecraft's BakedModel (class_1087): only what the mod uses.
package net.minecraft;

public interface class_1087 {
    class_809 method_4709();
}
