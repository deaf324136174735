package daot;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * ODM gear, stored in the harness's gear slot. Its tooltip names the grips it is used with, the
 * permit tier it needs, its skin and its serial, which is stamped when it is crafted.
 */
public class ODMGearItem extends class_1738 implements GeoItem {
    /**
     * GeckoLib's per-item animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ODMGearItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    /** The tooltip line naming the grips the gear is used with. */
    protected String gripHint() {
        // Overridable, so gear used with other grips can name its own.
        return "Equip Blades in main & offhand to use";
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // Order of the tooltip: grip hint, permit tier, skin, serial, then the vanilla armour
        // lines.
        tooltip.add(class_2561.method_43470(gripHint()).method_27692(class_124.field_1061));
        DmnkPermits.appendTooltip(this, tooltip);
        SkinTooltip.append(stack, DannysAot.ODM_GEAR_SKIN, tooltip);
        DmnkOdmSerials.appendTooltip(stack, tooltip);
        super.method_7851(stack, context, tooltip, flag);
    }

    /** Stamp a serial when the gear is crafted. */
    @Override
    public void method_7843(class_1799 stack, class_1937 level) {
        // Vanilla's crafting handling runs first, then the serial is stamped on the same stack.
        super.method_7843(stack, level);
        DmnkOdmSerials.assign(stack, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations of its own.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
