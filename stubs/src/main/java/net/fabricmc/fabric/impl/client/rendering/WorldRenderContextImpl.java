// Stand-in for Fabric API's WorldRenderContext implementation: holds the frame's camera, matrix stack and tick counter.
package net.fabricmc.fabric.impl.client.rendering;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_9779;

public record WorldRenderContextImpl(class_4184 camera, class_4587 matrixStack, class_9779 tickCounter) implements WorldRenderContext {
}
