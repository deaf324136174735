/*
 * Defines a block with configurable hardness, defaulting to 50, and blast resistance fixed at
 * 1200.
 */
package daot;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2373;
import net.minecraft.class_2498;
import net.minecraft.class_3620;
import net.minecraft.class_4970;

public class HardenedBlock extends class_2373 {

    /**
     * The codec ignores its settings argument, so any block it builds uses the default hardness of
     * 50.
     */
    public static final MapCodec<HardenedBlock> CODEC = method_54094(settings -> new HardenedBlock());

    public HardenedBlock() {
        this(50.0f);
    }

    public HardenedBlock(float hardness) {
        super(class_4970.class_2251.method_9637()
            .method_9629(hardness, 1200.0f)
            .method_9626(class_2498.field_11537)
            .method_31710(class_3620.field_16009)
            .method_29292()
            .method_22488());
    }

    protected MapCodec<? extends class_2373> method_53969() {
        return CODEC;
    }
}
