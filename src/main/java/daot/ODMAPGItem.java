package daot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_6880;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib-animated APG gear item. Carries a gas supply in the stack's custom data and gets a
 * serial stamped when it is crafted.
 */
public class ODMAPGItem extends class_1738 implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public static final int MAX_GAS = 1000;
    private static final String GAS_KEY = "Gas";
    public static Consumer clientRendererConsumer;

    public ODMAPGItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(material, type, properties);
    }

    /** --- Gas: stored as an int in the stack's custom data --- */

    public static int getGas(class_1799 stack) {
        // Reading gas can write to the stack: a stack with no "Gas" entry is filled to MAX_GAS
        // here, so even a tooltip call initialises new gear.
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData != null) {
            class_2487 tag = customData.method_57461();
            // A stored value is returned as is; only setGas clamps.
            if (tag.method_10545(GAS_KEY)) return tag.method_10550(GAS_KEY);
        }
        // New gear: fill it up.
        setGas(stack, MAX_GAS);
        return MAX_GAS;
    }

    public static void setGas(class_1799 stack, int amount) {
        // Keeps gas within 0..MAX_GAS; for example, setGas(stack, 1200) stores 1000 and
        // setGas(stack, -5) stores 0.
        int clamped = Math.max(0, Math.min(MAX_GAS, amount));
        // Writes a modified copy of the custom data back as the component and keeps any other keys
        // in the tag.
        stack.method_57368(class_9334.field_49628, class_9279.field_49302,
                data -> data.method_57451(tag -> tag.method_10569(GAS_KEY, clamped)));
    }

    /**
     * Returns true if the use may go ahead. With any gas left, the full amount is granted even if
     * it exceeds the remainder, and the stored gas then clamps to 0 (30 gas minus 50 leaves 0).
     */
    public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
        // Creative players neither need gas nor lose it.
        if (player.method_7337()) return true; // creative uses no gas
        int gas = getGas(stack);
        if (gas <= 0) return false;
        setGas(stack, gas - amount);
        return true;
    }

    /**
     * Uses the same rule as consumeGas, so a true result means the next consumeGas call succeeds.
     */
    public static boolean hasGas(class_1799 stack, class_1657 player) {
        if (player.method_7337()) return true;
        return getGas(stack) > 0;
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        // clientRendererConsumer is only set on the client; on the server it stays null.
        if (clientRendererConsumer != null) {
            try {
                clientRendererConsumer.accept(consumer);
            } catch (Exception e) {
                // ignore — renderer not available.
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 20-tick transition that always continues. No animation is
        // chosen here.
        controllers.add(new AnimationController<>(this, 20, state -> PlayState.CONTINUE));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean shouldPlayAnimsWhileGamePaused() {
        return false;
    }

    /**
     * Tooltip: gas level plus usage lines, permit info and the serial.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        int gas = getGas(stack);
        // Above 500 the gas shows in the first colour, above 200 in the second, and at 200 or less
        // in the third.
        class_124 gasColor = gas > MAX_GAS / 2 ? class_124.field_1075 : gas > MAX_GAS / 5 ? class_124.field_1054 : class_124.field_1061;
        tooltipComponents.add(class_2561.method_43470("Gas: " + gas + "/" + MAX_GAS).method_27692(gasColor));
        tooltipComponents.add(class_2561.method_43470("Equip APG Guns in main & offhand to use").method_27692(class_124.field_1061));
        // Permit info.
        DmnkPermits.appendTooltip(this, tooltipComponents);
        tooltipComponents.add(class_2561.method_43470("Hold SPACE to boost").method_27692(class_124.field_1068));
        // Serial number of this stack.
        DmnkOdmSerials.appendTooltip(stack, tooltipComponents);
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }

    /** Stamp a serial when a player crafts the gear. */
    @Override
    public void method_54465(class_1799 stack, class_1937 level, class_1657 player) {
        // Both crafting hooks assign a serial. Whether a stack that passes through both gets a
        // second serial depends on DmnkOdmSerials.assign.
        super.method_54465(stack, level, player);
        DmnkOdmSerials.assign(stack, level);
    }

    /** Stamp a serial when the gear is crafted. */
    @Override
    public void method_7843(class_1799 stack, class_1937 level) {
        super.method_7843(stack, level);
        DmnkOdmSerials.assign(stack, level);
    }

    /** Equipment slot of this item. */
    @Override
    public class_1304 method_7685() {
        // Reports the main-hand slot even though the item is built as armour.
        return class_1304.field_6173; // main hand
    }
}
