package daot.gun;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * GeckoLib renderer for guns.
 *
 * <p>The GUI slot draws a flat sprite. In first person the model is posed by
 * {@link GunFirstPersonPose} and framed by {@link GunFirstPersonArms}; held third-person views
 * apply the pose's third-person offset, mirrored for the left hand. Both held views emit muzzle
 * effects via {@link GunMuzzleFx}. Every other context uses the plain GeckoLib draw.
 */
@Environment(EnvType.CLIENT)
public class GunGeoRenderer extends GeoItemRenderer<GunItem> {
	private final class_2960 guiSprite;

	public GunGeoRenderer(class_2960 geoModel, class_2960 texture, class_2960 guiSprite) {
		super(new GunGeoModel(geoModel, texture));
		this.guiSprite = guiSprite;
	}

	@Override
	public void method_3166(class_1799 stack, class_811 displayContext, class_4587 poseStack, class_4597 bufferSource,
	                        int packedLight, int packedOverlay) {
		if (displayContext == class_811.field_4317) {
			// GUI slot: draw the flat sprite at full brightness.
			poseStack.method_22909();
			// The pop just before drops the entry the caller pushed, so this push restores stack
			// depth before the sprite is drawn.
			poseStack.method_22903();
			// Packed light 15728880 is block and sky light both at 15, so the sprite ignores world
			// lighting.
			renderSprite(poseStack, bufferSource, 15728880);
			return;
		}

		GunPose pose = GunPose.forStack(stack);
		if (GunFirstPersonPose.isFirstPerson(displayContext)) {
			// Partial tick is read here rather than passed in, so the pose and muzzle effects use
			// the same frame interpolation.
			float partialTick = class_310.method_1551().method_60646().method_60637(false);
			poseStack.method_22903();
			GunFirstPersonPose.apply(poseStack, displayContext, partialTick, pose);
			// Arms are drawn in the same frame as the model.
			GunFirstPersonArms.render(poseStack, bufferSource, packedLight, displayContext,
					(GunItem) stack.method_7909(), pose, partialTick);
			// Emitted after the pose is applied so the muzzle point is taken from the same
			// transform the model is drawn with.
			GunMuzzleFx.emit(stack, displayContext, poseStack, partialTick);
			super.method_3166(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
			// Balances the push above; any early return between them would leak a stack entry.
			poseStack.method_22909();
			return;
		}
		// Only the two held third-person contexts get the offset; every other context falls
		// through to the plain draw.
		if (displayContext != class_811.field_4320 && displayContext != class_811.field_4323) {
			super.method_3166(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
			return;
		}

		// Third person: the left hand mirrors the sideways offset, yaw and roll.
		float side = displayContext == class_811.field_4323 ? -1.0F : 1.0F;
		poseStack.method_22903();
		// Offsets are stored in pixels and divided by 16 to get blocks; e.g. tpX 8 moves 0.5
		// blocks, to -0.5 for the left hand.
		poseStack.method_46416(pose.tpX / 16.0F * side, pose.tpY / 16.0F, pose.tpZ / 16.0F);
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(pose.tpPitch));
		// Pitch is not mirrored because it turns about the sideways axis, which mirroring leaves
		// in place.
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(pose.tpYaw * side));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(pose.tpRoll * side));
		float tpPartial = class_310.method_1551().method_60646().method_60637(false);
		GunMuzzleFx.emit(stack, displayContext, poseStack, tpPartial);
		super.method_3166(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
		poseStack.method_22909();
	}

	/** Draws the sprite as a flat unit quad centred on the origin. */
	private void renderSprite(class_4587 poseStack, class_4597 bufferSource, int light) {
		// The quad runs from -0.5 to 0.5 on X and Y, so it spans exactly one unit in the GUI
		// frame.
		class_4588 vc = bufferSource.getBuffer(class_1921.method_23578(guiSprite));
		class_4587.class_4665 pose = poseStack.method_23760();
		Matrix4f matrix = pose.method_23761();
		final float h = 0.5F;
		vc.method_22918(matrix, -h,  h, 0).method_1336(255, 255, 255, 255).method_22913(0, 0)
				.method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0, 0, 1);
		vc.method_22918(matrix, -h, -h, 0).method_1336(255, 255, 255, 255).method_22913(0, 1)
				.method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0, 0, 1);
		vc.method_22918(matrix,  h, -h, 0).method_1336(255, 255, 255, 255).method_22913(1, 1)
				.method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0, 0, 1);
		vc.method_22918(matrix,  h,  h, 0).method_1336(255, 255, 255, 255).method_22913(1, 0)
				.method_22922(class_4608.field_21444).method_60803(light).method_60831(pose, 0, 0, 1);
	}
}
