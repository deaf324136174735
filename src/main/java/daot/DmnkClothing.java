/*
 * Registers a single TrenchCoatItem with id "premier_trench_coat" in the "dmnk" namespace, only
 * when ParadisChunkGenerator reports dmnk active, and keeps it in a static field for the accessor.
 */
package daot;

import daot.world.ParadisChunkGenerator;

import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class DmnkClothing {
	public static final String NAMESPACE = "dmnk";

	private static TrenchCoatItem premierTrenchCoat;

	private DmnkClothing() {}

	public static void register() {
		// A non-null field means registration already ran, so repeat calls don't register the same
		// id twice.
		if (premierTrenchCoat != null || !ParadisChunkGenerator.isDmnkActive()) {
			return;
		}

		premierTrenchCoat = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(NAMESPACE, "premier_trench_coat"), new TrenchCoatItem(
			class_1740.field_7897,
			class_1738.class_8051.field_41935,
			new class_1792.class_1793().method_7889(1),
			NAMESPACE,
			"geo/premier_trench_coat.geo.json",
			"geo/premier_trench_coat.geo.json",
			"textures/armor/premier_trench_coat.png"
		));
	}

	/**
	 * Null until register() has run while dmnk was active.
	 */
	public static TrenchCoatItem premierTrenchCoat() {
		return premierTrenchCoat;
	}
}
