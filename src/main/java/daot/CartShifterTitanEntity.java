package daot;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2941;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3908;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Cart Titan, a shifter form built on the Attack Titan's. Its pilot (the first passenger,
 * the only one held in) can wear one attachment: four miniguns (turret), a cargo chest or a
 * cannon. The other passengers sit in seats 0-3, the gunners of the turret's miniguns; under
 * the cartAssist game rule the pilot works every gun. The pilot works the cannon.
 */
public class CartShifterTitanEntity extends AttackTitanEntity implements GeoEntity {
    /**
     * The attachment is synced as its Kind ordinal, with -1 for none, but saved by name.
     * Reordering Kind changes what clients read, not what saves hold.
     */
    private static final class_2940<Integer> DATA_ATTACHMENT = track(class_2943.field_13327);
    private static final class_2940<Boolean> DATA_CART_ASSIST = track(class_2943.field_13323);
    private static final class_2940<Integer> DATA_MINIGUN_FLAGS = track(class_2943.field_13327);
    /**
     * Gun n's heat sits in bits 8n to 8n+7, so the four guns fill the int.
     */
    private static final class_2940<Integer> DATA_MINIGUN_HEAT = track(class_2943.field_13327);
    private static final class_2940<Float> DATA_CANNON_YAW = track(class_2943.field_13320);
    private static final class_2940<Float> DATA_CANNON_PITCH = track(class_2943.field_13320);
    /** Yaw then pitch of each minigun. */
    private static final List<class_2940<Float>> DATA_GUN_AIM = Stream
            .generate(() -> track(class_2943.field_13320)).limit(CartMinigun.GUNS * 2L).toList();
    /** The cannon's pitch limits: the mobile cannon's barrel, elevation -10 to 35 degrees. */
    private static final float CANNON_MIN_PITCH = -MobileCannonEntity.MAX_ELEVATION;
    /**
     * Looking up gives a negative pitch, so the elevations are negated and their bounds swap: 35
     * degrees up becomes pitch -35.
     */
    private static final float CANNON_MAX_PITCH = -MobileCannonEntity.MIN_ELEVATION;
    /** Ticks the cart is busy putting an attachment on or off. */
    private static final int EQUIP_TICKS = 20;

    private final CartMinigun minigun = new CartMinigun(this);
    private final class_1277 cargo = new class_1277(CartAttachmentEntity.CARGO_SLOTS);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A seat stays null until setSeatPositions fills it; its rider then falls back to the default
     * placement.
     */
    private final class_243[] seatPositions = new class_243[4];
    private class_243 syncedMuzzle;
    private float cannonYawO, cannonPitchO;
    /**
     * Counts down on the server only. Attachment use waits until it reaches 0.
     */
    private int equipTicks;
    /** The boulder: 0 none, 1 rising out of the ground, 2 held. Nothing in the tree picks one up yet. */
    private int boulderState;
    private float boulderCollect, boulderCollectO, boulderRoll, boulderRollO;
    /** The renderer's eased distance of the boulder in front of the titan. */
    public float boulderRenderForward;

    public CartShifterTitanEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    private static <T> class_2940<T> track(class_2941<T> handler) {
        return class_2945.method_12791(CartShifterTitanEntity.class, handler);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // -1 stands for no attachment.
        builder.method_56912(DATA_ATTACHMENT, -1);
        builder.method_56912(DATA_CART_ASSIST, false);
        builder.method_56912(DATA_MINIGUN_FLAGS, 0);
        builder.method_56912(DATA_MINIGUN_HEAT, 0);
        builder.method_56912(DATA_CANNON_YAW, 0f);
        builder.method_56912(DATA_CANNON_PITCH, 0f);
        for (class_2940<Float> aim : DATA_GUN_AIM) builder.method_56912(aim, 0f);
    }

    // ---- pilot, seats and attachment ----

    /** The pilot: the first passenger. */
    @Override
    public class_1309 method_5642() {
        // Only a living first passenger pilots; any other first passenger leaves the cart without
        // a pilot.
        return method_31483() instanceof class_1309 pilot ? pilot : null;
    }

    /** The passenger in a seat (0-3): the passengers after the pilot, in order. */
    public class_1297 getSeatOccupant(int seat) {
        List<class_1297> riders = method_5685();
        // Example: a pilot plus two riders gives size 3, so seats 0 and 1 return riders and seats
        // 2 and 3 return null.
        return seat >= 0 && seat + 1 < riders.size() ? riders.get(seat + 1) : null;
    }

    /** The seat of this passenger, or -1 (the pilot has none). */
    public int seatIndexOf(class_1297 rider) {
        // The pilot at index 0 gives -1. An entity not aboard gives indexOf -1 and so returns -2.
        return method_5685().indexOf(rider) - 1;
    }

    /** Where a seat's rider sits for its seat bone: on the bone itself. */
    public class_243 seatAnchorFor(class_243 seatBone, float partialTick) {
        // partialTick plays no part here.
        return seatBone;
    }

    /** While it wears a crewed attachment it takes the pilot and its four seats; otherwise the pilot only. */
    @Override
    protected boolean method_5818(class_1297 passenger) {
        // Example: a turret or cannon cart accepts riders while fewer than 5 are aboard. A bare or
        // cargo cart accepts only the pilot.
        return method_5685().size() < (hasCrewedAttachment() ? 1 + seatPositions.length : 1);
    }

    /** Seat positions from the model's seat bones, for placing the seated riders. */
    public void setSeatPositions(class_243[] seats) {
        // Extra entries are ignored. A shorter array leaves the later seats with their old
        // positions.
        System.arraycopy(seats, 0, seatPositions, 0, Math.min(seats.length, seatPositions.length));
    }

    @Override
    protected void method_5865(class_1297 passenger, class_1297.class_4738 positionUpdater) {
        int seat = seatIndexOf(passenger);
        // Only a seated rider with a known position is moved onto it. The pilot and seats without
        // a position get the default placement.
        if (seat >= 0 && seat < seatPositions.length && seatPositions[seat] != null && method_5626(passenger)) {
            class_243 at = seatPositions[seat];
            positionUpdater.accept(passenger, at.field_1352, at.field_1351, at.field_1350);
            return;
        }
        super.method_5865(passenger, positionUpdater);
    }

    private CartAttachmentEntity.Kind getAttachment() {
        int index = field_6011.method_12789(DATA_ATTACHMENT);
        // The synced ordinal indexes Kind.values(), so it must stay within Kind's range.
        return index < 0 ? null : CartAttachmentEntity.Kind.values()[index];
    }

    private void setAttachment(CartAttachmentEntity.Kind kind) {
        field_6011.method_12778(DATA_ATTACHMENT, kind == null ? -1 : kind.ordinal());
        // The miniguns start over, pointing out along their mounts, whenever the turret goes on or off.
        minigun.reset();
    }

    public boolean isTurret() {
        return getAttachment() == CartAttachmentEntity.Kind.MINIGUN;
    }

    public boolean isCannon() {
        return getAttachment() == CartAttachmentEntity.Kind.CANNON;
    }

    /** Turret and cannon carts have seats. */
    public boolean hasCrewedAttachment() {
        return isTurret() || isCannon();
    }

    public boolean isEquipping() {
        return equipTicks > 0;
    }

    /** The cartAssist game rule, synced from the server. */
    public boolean isCartAssist() {
        return field_6011.method_12789(DATA_CART_ASSIST);
    }

    /**
     * The pilot's attachment ability (cartAssist off): sets the worn attachment of that kind down
     * at the cart, or, wearing none, takes up a placed one of that kind next to the cart. Cargo
     * goes with the attachment.
     */
    public void useAttachmentAbility(CartAttachmentEntity.Kind kind) {
        // Runs on the server only. It does nothing under Cart Assist or while an attachment is
        // still going on or off.
        if (!(method_37908() instanceof class_3218 world) || kind == null || isCartAssist() || isEquipping()) return;
        if (getAttachment() == kind) {
            CartAttachmentEntity placed = CartAttachmentEntity.create(world, kind, method_19538(), field_6283);
            moveItems(cargo, placed.getCargo());
            world.method_8649(placed);
        } else if (getAttachment() == null) {
            // Takes the first placed attachment of that kind within 4 of the cart's box. If none
            // is found, the cart stays as it is.
            CartAttachmentEntity placed = world.method_18467(CartAttachmentEntity.class, method_5829().method_1014(4.0)).stream()
                    .filter(e -> e.getKind() == kind).findFirst().orElse(null);
            if (placed == null) return;
            moveItems(placed.getCargo(), cargo);
            placed.method_31472();
        } else {
            // While a different kind is worn, nothing happens; that attachment must be set down
            // first.
            return;
        }
        // getAttachment still returns the old value here. After setting down it equals kind and
        // clears to null; after taking up it is null and becomes kind.
        setAttachment(getAttachment() == kind ? null : kind);
        // Blocks further attachment use for 20 server ticks.
        equipTicks = EQUIP_TICKS;
    }

    private static void moveItems(class_1263 from, class_1263 to) {
        // Copies over from's slot count, so the target needs at least as many slots.
        for (int slot = 0; slot < from.method_5439(); slot++) to.method_5447(slot, from.method_5441(slot));
    }

    // ---- cargo ----

    public boolean canPilotOpenCargo(class_1657 player) {
        // True only for the pilot, and only while the cargo chest is worn.
        return getAttachment() == CartAttachmentEntity.Kind.CARGO && method_5642() == player;
    }

    /** Opens the worn cargo chest for its pilot. */
    public void openCargo(class_1657 player) {
        // Rechecked here, so a non-pilot or a cart without cargo opens nothing.
        if (!canPilotOpenCargo(player)) return;
        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43470("Cargo");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 opener) {
                return class_1707.method_19247(syncId, inventory, cargo);
            }
        });
    }

    // ---- miniguns ----

    public CartMinigun minigun() {
        return minigun;
    }

    /** Bits 0-3 aiming, 4-7 overheated, 8-11 firing, 12 the pilot aiming under Cart Assist. */
    public int minigunFlags() {
        return field_6011.method_12789(DATA_MINIGUN_FLAGS);
    }

    public void setMinigunFlags(int flags) {
        field_6011.method_12778(DATA_MINIGUN_FLAGS, flags);
    }

    /** One byte of heat per gun. */
    public int minigunHeat() {
        return field_6011.method_12789(DATA_MINIGUN_HEAT);
    }

    public void setMinigunHeat(int heat) {
        field_6011.method_12778(DATA_MINIGUN_HEAT, heat);
    }

    public void setGunAim(int gun, float yaw, float pitch) {
        // Gun n's yaw is entry 2n and its pitch is 2n+1, so gun 1 uses entries 2 and 3. gun must
        // be 0 to GUNS-1.
        field_6011.method_12778(DATA_GUN_AIM.get(gun * 2), yaw);
        field_6011.method_12778(DATA_GUN_AIM.get(gun * 2 + 1), pitch);
    }

    public float getGunYaw(int gun) {
        return field_6011.method_12789(DATA_GUN_AIM.get(gun * 2));
    }

    public float getGunPitch(int gun) {
        return field_6011.method_12789(DATA_GUN_AIM.get(gun * 2 + 1));
    }

    // ---- cannon ----

    public static float clampCannonPitch(float pitch) {
        // Example: the elevation of -10 to 35 degrees becomes a pitch range of -35 to 10.
        return class_3532.method_15363(pitch, CANNON_MIN_PITCH, CANNON_MAX_PITCH);
    }

    /** The pilot works the cannon. */
    public class_1309 getCannonOperator() {
        // Null unless the cannon is worn and a living pilot rides.
        return isCannon() ? method_5642() : null;
    }

    /** The cannon follows its operator's look while it has one. */
    public boolean isCannonAiming() {
        return getCannonOperator() != null;
    }

    public float getRenderCannonYaw(float partialTick) {
        // Blends the yaw saved at the start of the last tick toward the currently synced yaw.
        return class_3532.method_17821(partialTick, cannonYawO, field_6011.method_12789(DATA_CANNON_YAW));
    }

    public float getRenderCannonPitch(float partialTick) {
        return class_3532.method_16439(partialTick, cannonPitchO, field_6011.method_12789(DATA_CANNON_PITCH));
    }

    /** The cannon's muzzle from the model's fire bone. */
    public void setSyncedMuzzle(class_243 muzzle) {
        this.syncedMuzzle = muzzle;
    }

    // ---- boulder ----

    public int getBoulderState() {
        return boulderState;
    }

    public float getBoulderCollectProgress(float partialTick) {
        return class_3532.method_16439(partialTick, boulderCollectO, boulderCollect);
    }

    public float getBoulderRoll(float partialTick) {
        return class_3532.method_16439(partialTick, boulderRollO, boulderRoll);
    }

    // ---- tick and save ----

    @Override
    public void method_5773() {
        // Saved before super and before the server update, so the render blends from last tick's
        // aim to this tick's.
        cannonYawO = field_6011.method_12789(DATA_CANNON_YAW);
        cannonPitchO = field_6011.method_12789(DATA_CANNON_PITCH);
        super.method_5773();
        if (!method_37908().method_8608()) {
            // Copied from the game rule on every server tick, so clients follow changes to it.
            field_6011.method_12778(DATA_CART_ASSIST, DannysAot.isCartAssist(method_37908()));
            if (equipTicks > 0) equipTicks--;
            class_1309 operator = getCannonOperator();
            // Without an operator, the cannon keeps its last synced aim.
            if (operator != null) {
                field_6011.method_12778(DATA_CANNON_YAW, operator.method_36454());
                field_6011.method_12778(DATA_CANNON_PITCH, clampCannonPitch(operator.method_36455()));
            }
            // Outside Cart Assist each seated gunner aims their own gun.
            if (isTurret() && !isCartAssist()) {
                for (int seat = 0; seat < CartMinigun.GUNS; seat++) {
                    if (getSeatOccupant(seat) != null) minigun.setAiming(seat, true);
                }
            }
        }
        // Runs on both sides, only while the turret is worn.
        if (isTurret()) minigun.tick();
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        CartAttachmentEntity.Kind kind = getAttachment();
        // Written by name. With no attachment no key is written, and loading then keeps the
        // default of none.
        if (kind != null) nbt.method_10582("Attachment", kind.name());
        nbt.method_10566("CargoItems", cargo.method_7660(method_56673()));
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("Attachment")) setAttachment(CartAttachmentEntity.Kind.valueOf(nbt.method_10558("Attachment")));
        // 9 = list tag, 10 = compound tag
        if (nbt.method_10573("CargoItems", 9)) cargo.method_7659(nbt.method_10554("CargoItems", 10), method_56673());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
