// Stand-in for Minecraft's ParticleTextureSheet (class_3999): a sheet begins a buffer for its particles.
package net.minecraft;

public interface class_3999 {
    class_3999 field_17829 = new class_3999() {
        @Override
        public class_287 method_18130(class_289 tessellator, class_1060 textureManager) {
            // Only begins the buffer; Minecraft also sets blending and the particle atlas.
            return tessellator.method_60827(class_293.class_5596.field_27382, class_290.field_1584);
        }

        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };

    class_287 method_18130(class_289 tessellator, class_1060 textureManager);
}
