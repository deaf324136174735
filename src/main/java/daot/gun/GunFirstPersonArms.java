package daot.gun;

import daot.DannysAot;
import daot.DmnkOdm;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * First-person arms for a held gun: drawn by borrowing the player model's arm
 * and sleeve parts with the current skin, posed around the gun transform.
 */
@Environment(EnvType.CLIENT)
public final class GunFirstPersonArms {
	private GunFirstPersonArms() {
	}

	/**
	 * @param pose the active pose, which decides whether arms are shown and where
	 *             each arm rests at the hip and when aiming
	 */
	public static void render(class_4587 poseStack, class_4597 bufferSource, int light, class_811 context, GunItem gun,
			GunPose pose, float partialTick) {
		// Some poses hide the arms.
		if (!pose.showArms()) {
			return;
		}

		class_310 minecraft = class_310.method_1551();
		class_746 player = minecraft.field_1724;
		// An invisible player shows no arms.
		if (player == null || player.method_5767()) {
			return;
		}

		if (!(minecraft.method_1561().method_3953(player) instanceof class_1007 renderer)) {
			return;
		}

		class_591<?> model = renderer.method_4038();
		class_2960 skin = player.method_52814().comp_1626();
		boolean rightHanded = player.method_6068() == class_1306.field_6183;

		// The hand comes from the render context, not the main arm setting, so a left-handed main
		// arm still mirrors correctly.
		boolean leftHand = context == class_811.field_4321;
		// The held gun is mirrored between the two hands; the arms follow through side,
		// and each arm's cubes are picked from the hand the gun is rendered in
		float side = leftHand ? -1.0f : 1.0f;

		float aim = GunClientState.aim(partialTick);

		renderArm(poseStack, bufferSource, skin, light, model, !leftHand, side, pose,
				pose.triggerHip, pose.triggerAim, aim);
		// The support arm is drawn only for two-handed guns whose other hand is free.
		if (gun.twoHanded() && !otherHandBusy(player, leftHand == rightHanded)) {
			renderArm(poseStack, bufferSource, skin, light, model, leftHand, side, pose,
					pose.supportHip, pose.supportAim, aim);
		}
	}

	// Whether the hand not holding the gun holds an item that draws its own arm.
	public static boolean otherHandBusy(class_1657 player, boolean gunInOffHand) {
		// With gunInOffHand true the main hand is checked, otherwise the off hand.
		class_1799 other = gunInOffHand ? player.method_6047() : player.method_6079();
		return drawsOwnArm(other);
	}

	// Items that render their own first-person arm.
	public static boolean drawsOwnArm(class_1799 stack) {
		class_1792 item = stack.method_7909();
		return item == DannysAot.BLADE || item == DannysAot.APG_GUN
				|| DmnkOdm.isVerticalGrip(item);
	}

	private static void renderArm(class_4587 poseStack, class_4597 bufferSource, class_2960 skin, int light,
			class_591<?> model, boolean right, float side, GunPose pose, GunPose.Arm hip, GunPose.Arm aimed,
			float aim) {
		class_630 armPart = right ? model.field_3401 : model.field_27433;
		class_630 sleevePart = right ? model.field_3486 : model.field_3484;

		float x = class_3532.method_16439(aim, hip.x, aimed.x);
		float y = class_3532.method_16439(aim, hip.y, aimed.y);
		float z = class_3532.method_16439(aim, hip.z, aimed.z);
		float pitch = class_3532.method_16439(aim, hip.pitch, aimed.pitch);
		float yaw = class_3532.method_16439(aim, hip.yaw, aimed.yaw);
		float roll = class_3532.method_16439(aim, hip.roll, aimed.roll);

		poseStack.method_22903();
		// Only x, yaw and roll are mirrored by side; y, z and pitch are the same for either hand.
		poseStack.method_46416(x * side, y, z);
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(pitch));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(yaw * side));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(roll * side));
		poseStack.method_22905(pose.armScale, pose.armScale, pose.armScale);

		// Save the parts' pose, draw them at the origin of the grip transform, then restore it.
		float armX = armPart.field_3657;
		float armY = armPart.field_3656;
		float armZ = armPart.field_3655;
		float armPitch = armPart.field_3654;
		float armYaw = armPart.field_3675;
		float armRoll = armPart.field_3674;
		float sleeveX = sleevePart.field_3657;
		float sleeveY = sleevePart.field_3656;
		float sleeveZ = sleevePart.field_3655;
		float sleevePitch = sleevePart.field_3654;
		float sleeveYaw = sleevePart.field_3675;
		float sleeveRoll = sleevePart.field_3674;
		boolean armVisible = armPart.field_3665;
		boolean sleeveVisible = sleevePart.field_3665;

		armPart.method_2851(0, 0, 0);
		armPart.field_3654 = armPart.field_3675 = armPart.field_3674 = 0;
		// Forced visible so the arm still draws when the skin settings hide it elsewhere.
		armPart.field_3665 = true;
		sleevePart.method_2851(0, 0, 0);
		sleevePart.field_3654 = sleevePart.field_3675 = sleevePart.field_3674 = 0;
		sleevePart.field_3665 = true;
		// The arm uses a solid skin layer and the sleeve a translucent one, so sleeve overlays
		// blend over the arm.
		armPart.method_22698(poseStack, bufferSource.getBuffer(class_1921.method_23572(skin)), light, class_4608.field_21444);
		sleevePart.method_22698(poseStack, bufferSource.getBuffer(class_1921.method_23580(skin)), light, class_4608.field_21444);

		armPart.method_2851(armX, armY, armZ);
		armPart.field_3654 = armPitch;
		armPart.field_3675 = armYaw;
		armPart.field_3674 = armRoll;
		armPart.field_3665 = armVisible;
		sleevePart.method_2851(sleeveX, sleeveY, sleeveZ);
		sleevePart.field_3654 = sleevePitch;
		sleevePart.field_3675 = sleeveYaw;
		sleevePart.field_3674 = sleeveRoll;
		sleevePart.field_3665 = sleeveVisible;
		poseStack.method_22909();
	}
}
