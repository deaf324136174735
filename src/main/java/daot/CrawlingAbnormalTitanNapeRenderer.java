/*
 * Client-only renderer for the nape entity that overrides only the texture lookup, returning one
 * shared identifier.
 */
package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_897;

@Environment(EnvType.CLIENT)
public class CrawlingAbnormalTitanNapeRenderer extends class_897<CrawlingAbnormalTitanNapeEntity> {
		/**
		 * Built once and shared, so every nape entity resolves to the same invisible.png path.
		 */
		private static final class_2960 TEXTURE = class_2960.method_60655("dannys-aot", "textures/entity/invisible.png");
		public CrawlingAbnormalTitanNapeRenderer(class_5617.class_5618 context) {
			super(context);
		}

		@Override
		public class_2960 method_3931(CrawlingAbnormalTitanNapeEntity entity) {
			return TEXTURE;
		}
	}
