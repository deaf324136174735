/*
 * Item form of a cart attachment, one instance per kind, that places the matching entity in the
 * block next to the clicked face. Placement happens only on the server, is refused when the
 * entity's box would collide, and uses up one item unless a creative player placed it. Rendering
 * comes through GeckoLib from a hook set on the client, and the tooltip carries an equip note.
 */
package daot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The item form of a cart attachment. Using it on a block places a
 * {@link CartAttachmentEntity} against the clicked face.
 */
public class CartAttachmentItem extends class_1792 implements GeoItem {

    /** Set on the client to supply the item's GeckoLib renderer. */
    public static Consumer<Consumer<GeoRenderProvider>> clientRendererConsumer;

    private final CartAttachmentEntity.Kind kind;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CartAttachmentItem(CartAttachmentEntity.Kind kind, class_1792.class_1793 properties) {
        super(properties);
        this.kind = kind;
        // Registers this shared item instance with GeckoLib as a synced animatable.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public CartAttachmentEntity.Kind getKind() {
        return kind;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The hook stays null where no client code sets it, and then no renderer is supplied.
        if (clientRendererConsumer != null) {
            clientRendererConsumer.accept(consumer);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents,
                            class_1836 tooltipFlag) {
        // The equip note is added before the default tooltip lines.
        tooltipComponents.add(class_2561.method_43470("Can be equipped onto the Cart Titan, /gamerule cartAssist must be false.")
                .method_27692(class_124.field_1063));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Clients return at once without spawning; only the server creates the entity.
        if (!(level instanceof class_3218 serverLevel)) {
            return class_1269.field_5812;
        }
        // The entity goes into the neighbouring block on the clicked side, centred horizontally:
        // clicking the top face of the block at (10, 64, -3) places it at (10.5, 65, -2.5).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        class_243 at = class_243.method_24955(pos);
        class_1657 player = context.method_8036();
        // Without a player the attachment faces yaw 0.
        float yaw = player != null ? player.method_36454() : 0.0f;
        CartAttachmentEntity attachment = CartAttachmentEntity.create(serverLevel, kind, at, yaw);
        // If the new entity's box collides, placement fails and nothing is spawned or used up.
        if (!serverLevel.method_8587(attachment, attachment.method_5829())) {
            return class_1269.field_5814;
        }
        serverLevel.method_8649(attachment);
        serverLevel.method_43128(null, at.field_1352, at.field_1351, at.field_1350,
                class_3417.field_14785, class_3419.field_15245, 0.5f, 0.9f);
        // A stack is only kept for creative players; a null player also uses up one item.
        if (player == null || !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }
}
