package daot;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/** The block entity of a STRWS block; the STRWS multiblock has nothing to run each tick yet. */
public class StrwsBlockEntity extends class_2586 {
    public StrwsBlockEntity(class_2338 pos, class_2680 state) {
        // Always bound to STRWS_BLOCK_ENTITY, whatever block creates it.
        super(DannysAot.STRWS_BLOCK_ENTITY, pos, state);
    }

    /**
     * Has the block-entity ticker's shape. The body is empty.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, StrwsBlockEntity entity) {
    }
}
