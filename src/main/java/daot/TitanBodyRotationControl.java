package daot;

import net.minecraft.class_1308;
import net.minecraft.class_1330;

/** A titan turns its body itself through its TitanBody, so the vanilla body control leaves it be. */
public class TitanBodyRotationControl extends class_1330 {
    public TitanBodyRotationControl(class_1308 titan) {
        super(titan);
    }

    /**
     * Empty, so vanilla never turns the body. TitanEntity sets yaw and body yaw itself.
     */
    @Override
    public void method_6224() {
    }
}
