package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

/** A training dummy titan: headshots never behead it. */
public class TitanDummyEntity extends TitanEntity {
    public TitanDummyEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }
}
