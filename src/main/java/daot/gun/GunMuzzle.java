package daot.gun;

import net.minecraft.class_1657;
import net.minecraft.class_243;

/**
 * Where a gun's muzzle sits in world space: the gun's declared offset (right, up, forward)
 * applied in the holder's view frame, rooted at the eye.
 */
public final class GunMuzzle {
	private GunMuzzle() {
	}

	/** World-space muzzle point for {@code player} holding {@code gun}, using the aimed or hip offset. */
	public static class_243 forHolder(class_1657 player, GunItem gun, boolean aiming) {
		class_243 offset = aiming ? gun.muzzleAimed() : gun.muzzleHip();
		return inViewFrame(player.method_33571(), player.method_5720(), offset);
	}

	/**
	 * Maps an (right, up, forward) offset into world space through the view frame rooted at
	 * {@code origin}. When looking almost straight up or down, the world Z axis replaces the
	 * up axis as the reference for building the frame.
	 */
	private static class_243 inViewFrame(class_243 origin, class_243 forward, class_243 offset) {
		// Near vertical forward, a cross product with world up collapses toward zero, so world Z
		// is used instead.
		class_243 reference = Math.abs(forward.field_1351) > 0.999 ? new class_243(0, 0, 1) : new class_243(0, 1, 0);
		class_243 right = forward.method_1036(reference).method_1029();
		// Up is rebuilt from right and forward so the three axes are perpendicular even when the
		// view is pitched.
		class_243 up = right.method_1036(forward).method_1029();
		return origin.method_1019(right.method_1021(offset.field_1352))
				.method_1019(up.method_1021(offset.field_1351))
				.method_1019(forward.method_1021(offset.field_1350));
	}
}
