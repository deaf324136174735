/*
 * A placed cart attachment whose kind sets its size, the item it drops and whether it has a usable
 * cargo screen. The kind is kept as an enum ordinal in tracked data so clients see it, and each
 * change re-derives the bounding box. Saves store the kind by name, together with the cargo
 * inventory. Each tick the entity falls and slows by friction. A player's hit on the server spills
 * the cargo, drops the kind's item unless the player is in creative, shows break effects and
 * removes the entity, while using a cargo attachment opens its 54-slot inventory.
 */
package daot;

import java.util.function.Predicate;

import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A placed cart attachment. Punching it breaks it apart, spilling its cargo and
 * dropping its {@link Kind#item()} unless the attacker is in creative mode.
 */
public class CartAttachmentEntity extends class_1297 implements GeoEntity {

    /**
     * Ability numbers 6 to 8 are what forAbility matches on, and width and height become the
     * entity's fixed dimensions for that kind.
     */
    public enum Kind {
        MINIGUN(6, 2.4f, 3.2f, "Minigun"),
        CARGO(7, 3.6f, 3.2f, "Cargo"),
        CANNON(8, 3.2f, 3.6f, "Cannon");

        public final int ability;
        final class_4048 dimensions;
        public final String displayName;

        Kind(int ability, float width, float height, String displayName) {
            this.ability = ability;
            this.dimensions = class_4048.method_18385(width, height);
            this.displayName = displayName;
        }

        public static Kind forAbility(int ability) {
            for (Kind kind : values()) {
                if (kind.ability == ability) {
                    return kind;
                }
            }
            // No kind has this ability number, so callers get null and must check for it.
            return null;
        }

        public class_1792 item() {
            return switch (this) {
                case MINIGUN -> DannysAot.CART_MINIGUN_ITEM;
                case CARGO -> DannysAot.CART_CARGO_ITEM;
                case CANNON -> DannysAot.CART_CANNON_ITEM;
            };
        }
    }

    /**
     * Holds the kind's ordinal, which is only a runtime value; saves use the name instead.
     */
    private static final class_2940<Integer> DATA_KIND =
            class_2945.method_12791(CartAttachmentEntity.class, class_2943.field_13327);

    public static final int CARGO_SLOTS = 54;

    private final class_1277 cargo = new class_1277(CARGO_SLOTS) {
        @Override
        public boolean method_5443(class_1657 player) {
            // Players may use the inventory only while the entity is not removed and within a
            // squared distance under 144, that is 12 blocks.
            return !CartAttachmentEntity.this.method_31481() && player.method_5858(CartAttachmentEntity.this) < 144.0;
        }
    };

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public CartAttachmentEntity(class_1299<? extends CartAttachmentEntity> type, class_1937 world) {
        super(type, world);
    }

    public static CartAttachmentEntity create(class_1937 world, Kind kind, class_243 pos, float yaw) {
        CartAttachmentEntity attachment = new CartAttachmentEntity(DannysAot.CART_ATTACHMENT, world);
        attachment.setKind(kind);
        attachment.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, 0.0f);
        return attachment;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // New entities start as CANNON until setKind runs, as create does.
        builder.method_56912(DATA_KIND, Kind.CANNON.ordinal());
    }

    public Kind getKind() {
        int index = field_6011.method_12789(DATA_KIND);
        Kind[] kinds = Kind.values();
        // An out-of-range ordinal falls back to CANNON rather than throwing.
        return index >= 0 && index < kinds.length ? kinds[index] : Kind.CANNON;
    }

    public void setKind(Kind kind) {
        field_6011.method_12778(DATA_KIND, kind.ordinal());
        // Dimensions come from the kind, so the bounding box is recomputed right after the kind
        // changes.
        method_18382();
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // Clients get the kind through tracked data rather than setKind, so the box is also
        // recomputed here when that key updates.
        if (DATA_KIND.equals(key)) {
            method_18382();
        }
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return getKind().dimensions;
    }

    /** The attachment's own inventory; only the cargo kind opens a screen. */
    public class_1277 getCargo() {
        return cargo;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Gravity adds -0.04 to vertical speed each tick unless gravity is off.
        if (!method_5740()) {
            method_18799(method_18798().method_1031(0.0, -0.04, 0.0));
        }
        method_5784(class_1313.field_6308, method_18798());
        // On the ground horizontal speed halves each tick, in the air it keeps 98 percent, and
        // vertical speed always keeps 98 percent. A ground velocity of (1, 0, 0) becomes 0.5, then
        // 0.25.
        double friction = method_24828() ? 0.5 : 0.98;
        method_18799(method_18798().method_18805(friction, 0.98, friction));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        try {
            // A name matching no constant makes valueOf throw, and the kind falls back to CANNON.
            setKind(Kind.valueOf(nbt.method_10558("Kind")));
        } catch (IllegalArgumentException unknown) {
            setKind(Kind.CANNON);
        }
        // 9 = list tag, 10 = compound tag
        if (nbt.method_10573("CargoItems", 9)) {
            cargo.method_7659(nbt.method_10554("CargoItems", 10), method_56673());
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Saving by name keeps saves readable when constants are reordered, but renaming a
        // constant makes it load as CANNON.
        nbt.method_10582("Kind", getKind().name());
        nbt.method_10566("CargoItems", cargo.method_7660(method_56673()));
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_30948() {
        return false;
    }

    @Override
    public class_238 method_5830() {
        // Grows the box by 6.5 on each horizontal side and 1 vertically; a 3.2-wide cannon box
        // becomes 16.2 wide.
        return method_5829().method_1009(6.5, 1.0, 6.5);
    }

    @Override
    public boolean method_5851() {
        // Only client worlds consult clientGlow; on the server the normal glow state applies.
        if (method_37908().method_8608() && clientGlow.test(this)) {
            return true;
        }
        return super.method_5851();
    }

    /** Client-side glow test; glows nothing by default. */
    public static Predicate<CartAttachmentEntity> clientGlow = e -> false;

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage is handled on the server only, and a removed entity ignores further hits.
        if (method_37908().method_8608() || method_31481()) {
            return false;
        }
        if (source.method_5529() instanceof class_1657 player) {
            // Any hit from a player breaks it, whatever the amount; creative players get no item
            // back.
            breakApart(!player.method_31549().field_7477);
            return true;
        }
        return false;
    }

    private void breakApart(boolean dropItem) {
        if (!(method_37908() instanceof class_3218 serverWorld)) {
            return;
        }
        // Cargo is spilled before removal so its contents reach the world instead of vanishing
        // with the entity.
        class_1264.method_5451(serverWorld, method_24515(), cargo);
        if (dropItem) {
            method_5775(new class_1799(getKind().item()));
        }
        serverWorld.method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_14785, class_3419.field_15245, 0.6f, 0.8f);
        // Thirty block particles centred at mid-height, spread by 30 percent of the width and
        // height.
        serverWorld.method_14199(
                new class_2388(class_2398.field_11217, class_2246.field_10085.method_9564()),
                method_23317(), method_23318() + method_17682() * 0.5, method_23321(), 30,
                method_17681() * 0.3, method_17682() * 0.3, method_17681() * 0.3, 0.1);
        method_31472();
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Only the cargo kind has a screen; other kinds pass so the interaction can be handled
        // elsewhere.
        if (getKind() != Kind.CARGO) {
            return class_1269.field_5811;
        }
        if (!method_37908().method_8608()) {
            player.method_17355(new class_3908() {
                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43470("Cargo");
                }

                @Override
                public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                    // A six-row generic container menu, matching the 54 cargo slots.
                    return class_1707.method_19247(syncId, playerInventory, cargo);
                }
            });
        }
        // The result depends on the side; the menu itself is opened only on the server.
        return class_1269.method_29236(method_37908().method_8608());
    }

    @Override
    public class_1799 method_31480() {
        // Picking the entity yields the same kind item that breaking drops.
        return new class_1799(getKind().item());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
