/*
 * Adds the shake to the camera after its per-frame setup. At the tail of that setup it reads back
 * the yaw and pitch just chosen and sets them again with CameraShakeHandler's offsets added.
 */
package daot.mixin.client;

import daot.CameraShakeHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Once the camera is set up for the frame, it takes the running shake and the pitch dip. */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraShakeMixin {

    /**
     * The camera's rotation setter, called with the offset angles.
     */
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    /**
     * Current yaw; the shake adds yawOffset to it.
     */
    @Shadow public abstract float method_19330();

    /**
     * Current pitch; the shake adds pitchOffset to it.
     */
    @Shadow public abstract float method_19329();

    /**
     * TAIL, so the offsets land on the angles the setup just chose instead of being overwritten by
     * it.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void daot$shake(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
                            float tickDelta, CallbackInfo ci) {
        this.method_19325(method_19330() + CameraShakeHandler.yawOffset(), method_19329() + CameraShakeHandler.pitchOffset());
    }
}
