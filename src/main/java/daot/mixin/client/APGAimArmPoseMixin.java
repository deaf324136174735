package daot.mixin.client;

import daot.BladeAnimationHandler;
import daot.DannysAot;
import daot.ODMReleaseSpinHandler;
import daot.OdmHarness;
import daot.PrototypeOdmArms;
import daot.RemoteAPGAimTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * APG aim arm posing. When a player wearing the APG ODM gear aims an
 * {@code APG_GUN}, the arm holding it is raised toward the look direction,
 * blended by the hand's aim animation amount. The local player's aim comes
 * from {@link BladeAnimationHandler}, remote players' from
 * {@link RemoteAPGAimTracker}.
 *
 * <p>With no aim in progress the model pose is left untouched.
 */
@Environment(EnvType.CLIENT)
@Mixin(value = class_591.class, priority = 2002)
public abstract class APGAimArmPoseMixin {

    /**
     * Runs at RETURN so the vanilla pose for this frame is already set and is only blended over,
     * never replaced outright.
     */
    @Inject(method = "method_2819(Lnet/minecraft/class_1297;FFFFF)V", at = @At("RETURN"))
    private void dannysaot_applyAPGAimArm(class_1297 entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                          float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Only players are posed; any other entity rendered with this model keeps its vanilla
        // pose.
        if (!(entity instanceof class_1657 p)) return;

        // A prototype ODM arm pose takes precedence over the APG aim pose.
        if (p instanceof class_742 ci2 && PrototypeOdmArms.poseArms((class_591<?>) (Object) this, ci2)) return;

        // Only players wearing the APG gear who hold at least one APG gun.
        if (OdmHarness.getGear(p).method_7909() != DannysAot.ODM_APG) return;
        boolean mainIsApg = p.method_6047().method_7909() == DannysAot.APG_GUN;
        boolean offIsApg = p.method_6079().method_7909() == DannysAot.APG_GUN;
        if (!mainIsApg && !offIsApg) return;

        class_310 mc = class_310.method_1551();
        // The aim animations are sampled at the render partial tick so the arm moves smoothly
        // between ticks.
        float partialTick = mc.method_60646().method_60637(true);

        float mainAim = 0f, offAim = 0f;
        // The local player's aim state is read from the input-side handler, while every other
        // player's comes from the tracker keyed by entity id.
        if (p == mc.field_1724) {
            if (mainIsApg) mainAim = BladeAnimationHandler.getAimAnimation(class_1268.field_5808, partialTick);
            if (offIsApg) offAim = BladeAnimationHandler.getAimAnimation(class_1268.field_5810, partialTick);
        } else {
            int id = p.method_5628();
            if (mainIsApg) mainAim = RemoteAPGAimTracker.getAimAnimation(id, true, partialTick);
            if (offIsApg) offAim = RemoteAPGAimTracker.getAimAnimation(id, false, partialTick);
        }
        // Below 0.001 on both hands the blend would be invisible, so the vanilla pose is kept
        // untouched.
        if (mainAim < 0.001f && offAim < 0.001f) return;

        // Body-relative aim [pitch, yaw], or null when not available.
        float[] rel = (p instanceof class_742 cp) ? ODMReleaseSpinHandler.getBodyRelativeAim(cp, partialTick) : null;

        // Turn the head (and hat) toward the body-relative aim, blended by the
        // stronger of the two hands' aim amounts.
        class_591<?> pm = (class_591<?>) (Object) this;
        // The head follows whichever hand aims more strongly. For example, a main hand at 0.3 and
        // an off hand at 0.8 move the head 80% of the way.
        float aimAmount = Math.max(mainAim, offAim);
        if (rel != null) {
            pm.field_3398.field_3654 = lerp(pm.field_3398.field_3654, rel[0], aimAmount);
            pm.field_3398.field_3675 = lerp(pm.field_3398.field_3675, rel[1], aimAmount);
            // The hat copies the head after the head is changed, so it stays aligned with it.
            pm.field_3394.method_17138(pm.field_3398);
        }

        // Hands are mapped to model sides by main arm: with a left main arm, the main-hand aim
        // drives the left arm.
        boolean mainIsRight = p.method_6068() == class_1306.field_6183;
        float rightAim = mainIsRight ? mainAim : offAim;
        float leftAim = mainIsRight ? offAim : mainAim;

        class_572<?> self = (class_572<?>) (Object) this;
        // Point the arms along the look [pitch, body-relative yaw] with a small
        // inward yaw (0.15 rad, ~8.6° each way).
        float pitchRad = (rel != null) ? rel[0] : (headPitch * 0.017453292f);
        float yawRad = (rel != null) ? rel[1] : 0f;
        // The base of -pi/2 raises the arm to horizontal, and the pitch is added on top. For
        // example, a pitch of 0.2 rad gives -1.3708.
        float targetX = -1.5707964f + pitchRad;
        if (rightAim > 0.001f) {
            self.field_3401.field_3654 = lerp(self.field_3401.field_3654, targetX, rightAim);
            self.field_3401.field_3675 = lerp(self.field_3401.field_3675, -0.15f + yawRad, rightAim);
            // Roll is blended toward zero so the raised arm is not tilted sideways.
            self.field_3401.field_3674 = lerp(self.field_3401.field_3674, 0f, rightAim);
        }
        if (leftAim > 0.001f) {
            self.field_27433.field_3654 = lerp(self.field_27433.field_3654, targetX, leftAim);
            self.field_27433.field_3675 = lerp(self.field_27433.field_3675, 0.15f + yawRad, leftAim);
            self.field_27433.field_3674 = lerp(self.field_27433.field_3674, 0f, leftAim);
        }
        // The sleeve layers copy the arms only after the arms are final, and only for arms that
        // were moved.
        if (rightAim > 0.001f) pm.field_3486.method_17138(pm.field_3401);
        if (leftAim > 0.001f) pm.field_3484.method_17138(pm.field_27433);
    }

    /**
     * Linear blend: t=0 keeps a and t=1 gives b. For example, lerp(0, -1.57, 0.5) is -0.785.
     */
    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
