/*
 * A hold-and-release throwing item. Using it starts the hold and plays a sound. Releasing turns
 * the held time into a throw speed and, on the server, spawns a StickGrenadeEntity aimed along the
 * user's view. Players not in creative mode, and any non-player user, lose one grenade, and
 * players get a use statistic. The item is a GeckoLib item with no animation controllers, and its
 * renderer is supplied through a static client hook.
 */
package daot;

import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class StickGrenadeItem extends class_1792 implements GeoItem {

    // Ticks of drawing to reach full velocity.
    private static final int FULL_POWER_TICKS = 10;
    /**
     * The throw speed scales linearly between these bounds with charge from 0 to 1.
     */
    private static final float MIN_VELOCITY = 0.6F;
    private static final float MAX_VELOCITY = 1.4F;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Client code assigns this hook. While it is null, createGeoRenderer registers nothing.
     */
    public static Consumer<Consumer<GeoRenderProvider>> clientRendererConsumer;

    public StickGrenadeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Starting the hold here leads to the release callback later on; the stack is only reduced
        // on release.
        player.method_6019(hand);

        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15145, class_3419.field_15248, 0.8F, 1.4F);

        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int timeLeft) {
        // Held ticks are the maximum use time minus the time left. Five ticks gives charge 0.5 and
        // speed 1.0, and ten or more ticks gives 1.4.
        int drawn = method_7881(stack, user) - timeLeft;
        float charge = Math.min(1F, drawn / (float) FULL_POWER_TICKS);
        float velocity = MIN_VELOCITY + (MAX_VELOCITY - MIN_VELOCITY) * charge;

        if (!world.method_8608()) {
            StickGrenadeEntity grenade = new StickGrenadeEntity(world, user);
            // Shoots where the thrower is looking.
            grenade.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, velocity, 1.0F);
            world.method_8649(grenade);

            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_15067, class_3419.field_15248, 0.6F, 0.8F);
        }

        // Creative-mode players keep the stack, while every other user spends one.
        if (!(user instanceof class_1657 player) || !player.method_31549().field_7477) {
            stack.method_7934(1);
        }

        if (user instanceof class_1657 player) {
            // Counts one use of this item in the player's statistics.
            player.method_7259(class_3468.field_15372.method_14956(this));
        }
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // Effectively unlimited: released, not timed out.
        return 72000;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // This is the use action whose vanilla first-person pose StickGrenadeItemRenderer undoes
        // and replaces.
        return class_1839.field_8951;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void createGeoRenderer(Consumer consumer) {
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

}
