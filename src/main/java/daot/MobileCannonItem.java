/*
 * Places a mobile cannon entity when used on a block and lists its shell's figures in the tooltip,
 * while also serving as a GeckoLib item animatable. Use runs on the server only: it picks the
 * target block, builds an entity from cannonType, turns it to the user's yaw, checks for room,
 * spawns it and spends one item. The tooltip numbers come from CartCannonShellEntity's static
 * formulas applied to shellPower and are shortened by amount.
 */
package daot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2241;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Item that places a {@link MobileCannonEntity} where it is used, on a rail
 * or against the clicked face.
 */
public class MobileCannonItem extends class_1792 implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Callback that receives GeckoLib's provider consumer; until something assigns it,
     * createGeoRenderer does nothing.
     */
    public Consumer<Consumer<GeoRenderProvider>> clientRendererConsumer;
    /**
     * Entity type instantiated on each use; the created entity is cast to MobileCannonEntity.
     */
    private final class_1299<? extends MobileCannonEntity> cannonType;
    /**
     * Input to CartCannonShellEntity's damage and radius formulas shown in the tooltip.
     */
    private final float shellPower;
    /**
     * Decides whether the rail line is added to the tooltip.
     */
    private final boolean railed;

    public MobileCannonItem(class_1792.class_1793 properties,
                            class_1299<? extends MobileCannonEntity> cannonType,
                            float shellPower, boolean railed) {
        super(properties);
        this.cannonType = cannonType;
        this.shellPower = shellPower;
        this.railed = railed;
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Placement happens only on the server; the client just reports success.
        if (level.field_9236) return class_1269.field_5812;

        class_2338 clicked = context.method_8037();
        // A class_2241 block is occupied by the cannon itself; any other block sends it to the
        // neighbouring space on the clicked face, e.g. clicking the top of a block at y 63 places
        // it at y 64.
        class_2338 pos = level.method_8320(clicked).method_26204() instanceof class_2241 ? clicked
                : clicked.method_10093(context.method_8038());
        // Bottom centre of the chosen block, so the cannon stands on that space's floor.
        class_243 at = class_243.method_24955(pos);

        MobileCannonEntity cannon = (MobileCannonEntity) cannonType.method_5883(level);
        // A null result from the type's factory ends the use as a failure before anything is
        // spent.
        if (cannon == null) return class_1269.field_5814;
        // Without a player, the yaw comes from the context's facing direction, converted to
        // degrees.
        float yaw = context.method_8036() != null
                ? context.method_8036().method_36454()
                : context.method_8042().method_10144();
        cannon.method_5808(at.field_1352, at.field_1351, at.field_1350, yaw, 0.0F);
        // Carriage yaw is set apart from the entity yaw because the renderer turns the model by
        // the carriage yaw.
        cannon.setCarriageYaw(yaw);
        // If the cannon's box collides at that spot, nothing spawns and the item is kept.
        if (!level.method_8587(cannon, cannon.method_5829())) return class_1269.field_5814;

        level.method_8649(cannon);
        // One item is consumed unless a player with the creative-mode ability used it; use without
        // a player always consumes one.
        if (context.method_8036() == null || !context.method_8036().method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43470("Direct hit: " + amount(CartCannonShellEntity.directDamage(shellPower)) + " damage")
                .method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("Against shifters: " + amount(CartCannonShellEntity.shifterDamage(shellPower)) + " damage")
                .method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470("Blast radius: " + amount(CartCannonShellEntity.blastRadius(shellPower)) + " blocks")
                .method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("Fires Cannon Balls")
                .method_27692(class_124.field_1054));
        if (railed) {
            tooltip.add(class_2561.method_43470("Can be placed on minecart rails")
                    .method_27692(class_124.field_1075));
        }
        tooltip.add(class_2561.method_43470("Right-click to take hold, sneak to let go")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Left-click to fire")
                .method_27692(class_124.field_1080));
        super.method_7851(stack, context, tooltip, flag);
    }

    private static String amount(float value) {
        // Rounds to one decimal and drops a trailing .0: 7.96 gives 8.0 and prints "8", while
        // 12.34 gives 12.3 and prints "12.3".
        float rounded = Math.round(value * 10.0F) / 10.0F;
        return rounded == (int) rounded ? Integer.toString((int) rounded) : Float.toString(rounded);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        if (clientRendererConsumer != null)
            clientRendererConsumer.accept(consumer);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
