package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** The abnormal titan: a pure titan without an eye hitbox. */
public class AbnormalTitanEntity extends TitanEntity {
    public AbnormalTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Returning null means this titan gets no eye hitbox at all.
     */
    @Override
    protected String reachGeoName() { return "abnormal"; }

    @Override
    protected class_1308 createEyeHitbox() {
        return null;
    }
}
