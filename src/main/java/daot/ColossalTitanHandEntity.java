/*
 * A bare entity: the data builder gets no entries and both tag hooks are empty, so it keeps no
 * synced or saved state of its own.
 */
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

/** A hand of the Colossal Titan, as a separate entity. */
public class ColossalTitanHandEntity extends class_1297 {
    public ColossalTitanHandEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 tag) {
    }

    @Override
    protected void method_5652(class_2487 tag) {
    }
}
