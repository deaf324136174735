package daot;

import net.minecraft.class_1299;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2945;

/** A thrown thunder spear, whose explosion cuts a nape harder than other blasts. */
public class ThunderSpearEntity extends class_1676 {
    public ThunderSpearEntity(class_1299<? extends class_1676> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Registers no tracked data of its own.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }
}
