package daot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** Draws whichever geo and texture its renderer points it at for the coat being drawn. */
@Environment(EnvType.CLIENT)
public class TrenchCoatItemModel extends GeoModel<TrenchCoatItem> {
    /**
     * Both fields are null until the renderer sets them. Every coat reads the same pair, so they
     * must be set again before each draw.
     */
    public class_2960 currentGeo;
    public class_2960 currentTexture;

    @Override
    public class_2960 getModelResource(TrenchCoatItem item) {
        return currentGeo;
    }

    @Override
    public class_2960 getTextureResource(TrenchCoatItem item) {
        return currentTexture;
    }

    @Override
    public class_2960 getAnimationResource(TrenchCoatItem item) {
        // There is no animation file, so the coat is drawn unanimated.
        return null;
    }
}
