/*
 * Places an eye hitbox on a parent TitanEntity and turns qualifying hits on it into a stun of that
 * titan. The parent's UUID lives in synced data and is resolved through a cache, a server UUID
 * lookup or a client scan of nearby entities. Each tick the eye copies the parent's scale and
 * rotations and takes its position from the renderer on the client, from a recent synced position
 * on the server, or else from a fixed offset scaled by the parent. Client eyes are kept in a
 * static map keyed by the parent's entity id, so other client code can find them. A hit that
 * passes every filter spawns blood, plays a slash sound and calls triggerEyeHurt on the parent.
 */
package daot;

import daot.network.EffectPayload;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

public class TitanEyeEntity extends class_1308 implements PureTitanHitbox {

    /**
     * Holds the parent's UUID in synced data so the client can resolve the parent too; it stays
     * empty until setParentTitan or a saved tag fills it.
     */
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID =
            class_2945.method_12791(TitanEyeEntity.class, class_2943.field_13313);

    /**
     * This is only a shortcut; getParentTitan drops it once the titan is no longer alive or has
     * been removed, then looks the parent up again.
     */
    private TitanEntity cachedParent;

    private static final double EYE_OFFSET_FORWARD = 2.0;

    private static final double EYE_HEIGHT_OFFSET = 13.5;

    /**
     * Keyed by the parent's integer entity id, not its UUID; entries are added in the client tick
     * and dropped on removal or when they belong to another level.
     */
    private static final Map<Integer, TitanEyeEntity> clientInstances = new ConcurrentHashMap<>();

    public static TitanEyeEntity getClientInstance(int parentEntityId) {
        return clientInstances.get(parentEntityId);
    }

    private boolean rendererPositionedThisTick = false;

    /**
     * The y given is treated as the eye's centre, so half the height is subtracted: a height of 2
     * and y = 20 places the eye at 19. The flag makes the next client tick skip the static offset.
     */
    public void setRendererPosition(double x, double y, double z) {
        double cy = y - this.method_17682() / 2.0;
        this.method_5814(x, cy, z);
        this.field_6014 = x;
        this.field_6036 = cy;
        this.field_5969 = z;
        this.rendererPositionedThisTick = true;
    }

    private double syncedX, syncedY, syncedZ;
    private long lastSyncTick = -1;
    private static final int SYNC_TIMEOUT_TICKS = 10;

    /**
     * Takes a centre position; the server tick converts it to feet height and uses it until it is
     * SYNC_TIMEOUT_TICKS old.
     */
    public void setSyncedPosition(double x, double y, double z) {
        this.syncedX = x;
        this.syncedY = y;
        this.syncedZ = z;
        this.lastSyncTick = this.method_37908().method_8510();
    }

    /**
     * Fresh means set at least once and less than 10 ticks ago: a sync at game time 100 is used
     * through 109 and ignored from 110.
     */
    private boolean hasFreshSync() {
        return lastSyncTick >= 0 && (this.method_37908().method_8510() - lastSyncTick) < SYNC_TIMEOUT_TICKS;
    }

    /**
     * The eye goes forward along the parent's body yaw and up by a scaled height. At yaw 90 and
     * scale 2, sin gives 1, so offsetX = -4, offsetZ ≈ 0 and the eye sits 27 blocks above the
     * parent.
     */
    private void positionFromStaticOffset(TitanEntity parent, double scale) {
        float yawRad = (float) Math.toRadians(parent.field_6283);
        double scaledForwardOffset = EYE_OFFSET_FORWARD * scale;
        double offsetX = -Math.sin(yawRad) * scaledForwardOffset;
        double offsetZ = Math.cos(yawRad) * scaledForwardOffset;
        this.method_5814(
                parent.method_23317() + offsetX,
                parent.method_23318() + EYE_HEIGHT_OFFSET * scale,
                parent.method_23321() + offsetZ
        );
    }

    public TitanEyeEntity(class_1299<? extends class_1308> entityType, class_1937 level) {
        super(entityType, level);
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5648(true);
        this.method_5971();
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * The third attribute starts at 1.0; the server tick overwrites its base value with the
     * parent's scale.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 1.0D)
                .method_26868(class_5134.field_23719, 0.0D)
                .method_26868(class_5134.field_47760, 1.0D);
    }

    /**
     * Sets the synced UUID and the cache together; the titan passed in must not be null.
     */
    public void setParentTitan(TitanEntity titan) {
        this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(titan.method_5667()));
        this.cachedParent = titan;
    }

    @Override
    public class_1309 pureTitanOwner() {
        return getParentTitan();
    }

    /**
     * Lookup order: a live cached parent, then the synced UUID resolved by UUID on the server, or
     * on the client by scanning entities within 50 blocks of the eye's box. On the client a parent
     * farther away than that is not found, and null is returned.
     */
    public TitanEntity getParentTitan() {
        if (cachedParent != null) {
            if (cachedParent.method_5805() && !cachedParent.method_31481()) {
                return cachedParent;
            }
            cachedParent = null;
        }

        Optional<UUID> parentUUID = this.field_6011.method_12789(DATA_PARENT_UUID);
        if (parentUUID.isEmpty()) {
            return null;
        }

        UUID uuid = parentUUID.get();
        if (this.method_37908() instanceof class_3218 serverLevel) {
            class_1297 entity = serverLevel.method_14190(uuid);
            if (entity instanceof TitanEntity titan && titan.method_5805()) {
                cachedParent = titan;
                return titan;
            }
        }

        if (this.method_37908().method_8608()) {
            for (class_1297 entity : this.method_37908().method_8335(this,
                    this.method_5829().method_1014(50.0))) {
                if (entity instanceof TitanEntity titan) {
                    if (titan.method_5667().equals(uuid)) {
                        cachedParent = titan;
                        return titan;
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void method_5959() {

    }

    @Override
    public void method_6007() {

    }

    @Override
    protected void method_5958() {

    }

    @Override
    public int method_5978() {
        return 0;
    }

    @Override
    public int method_5986() {
        return 0;
    }

    @Override
    public int method_20240() {
        return 0;
    }

    /**
     * Position and rotation updates that arrive here are dropped; method_5773 places the eye
     * itself each tick.
     */
    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps) {

    }

    @Override
    public void method_5773() {
        super.method_5773();

        TitanEntity parent = getParentTitan();
        // An orphaned eye gets a grace period: the server discards it once it is over 20 ticks
        // old, so a parent that is still loading has time to appear.
        if (parent == null) {
            if (!this.method_37908().method_8608() && this.field_6012 > 20) {
                this.method_31472();
            }
            return;
        }

        double scale = parent.method_55693();

        if (!this.method_37908().method_8608() && this.method_5996(class_5134.field_47760) != null) {
            this.method_5996(class_5134.field_47760).method_6192(scale);
        }

        boolean isClient = this.method_37908().method_8608();
        if (isClient) {

            // Stale eyes from another level are pruned first, so the map never returns an eye from
            // a level the client has left.
            clientInstances.values().removeIf(eye -> eye.method_37908() != this.method_37908());
            clientInstances.put(parent.method_5628(), this);

            // The renderer already positioned the eye this tick via setRendererPosition.
            if (rendererPositionedThisTick) {
                rendererPositionedThisTick = false;
            } else {
                positionFromStaticOffset(parent, scale);
            }
        } else if (hasFreshSync()) {
            this.method_5814(syncedX, syncedY - this.method_17682() / 2.0, syncedZ);
        } else {
            positionFromStaticOffset(parent, scale);
        }

        // Yaw and body yaw follow the parent and pitch is pinned to zero, so the eye always faces
        // the same way as the titan.
        super.method_36456(parent.field_6283);
        this.field_5982 = parent.field_6220;
        this.field_6283 = parent.field_6283;
        this.field_6220 = parent.field_6220;
        super.method_36457(0.0f);
        this.field_6004 = 0.0f;
        this.method_5847(parent.field_6283);
        this.field_6259 = parent.field_6220;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage is resolved only on the server; the client always refuses it.
        if (this.method_37908().method_8608()) {
            return false;
        }

        TitanEntity stunCheckParent = getParentTitan();
        // While the parent is eating, its eye cannot be stunned unless the config option
        // canStunWhileGrabbed allows it.
        if (stunCheckParent != null && stunCheckParent.isEating()
                && !ModConfig.get().canStunWhileGrabbed) {
            return false;
        }

        // In unfair pure-titan mode the player being eaten cannot hit the eye of the titan that
        // holds them.
        if (stunCheckParent != null && DannysAot.isUnfairPureTitans(this.method_37908())) {
            var grabbed = stunCheckParent.getEatingTarget();
            var attacker0 = source.method_5529();
            if (grabbed != null && attacker0 == grabbed) {
                return false;
            }
        }

        var attacker = source.method_5529();

        // Hits from any of these five titan types never damage the eye.
        if (attacker instanceof AttackTitanEntity
                || attacker instanceof ArmoredTitanEntity
                || attacker instanceof ColossalTitanEntity
                || attacker instanceof BeastTitanEntity
                || attacker instanceof WarhammerTitanEntity) {
            return false;
        }

        TitanEntity ownerCheckParent = getParentTitan();
        if (ownerCheckParent != null) {

            // Titans with a recorded owner name have eyes that ignore every hit.
            String ownerName = VillagerTransformTracker.getOwnerName(ownerCheckParent);
            if (ownerName != null) {
                return false;
            }
        }

        // Sources in this damage tag skip the attacker and strength checks below, but they still
        // stun only a parent that is alive and not already eye-hurt.
        if (source.method_48789(class_8103.field_42249)) {
            TitanEntity parent = getParentTitan();
            if (parent != null && !parent.isDead() && !parent.isEyeHurt()) {
                if (this.method_37908() instanceof class_3218 serverLevel) {

                    class_2388 bloodParticle = new class_2388(
                            class_2398.field_11217,
                            class_2246.field_10002.method_9564()
                    );
                    serverLevel.method_14199(
                            bloodParticle,
                            this.method_23317(),
                            this.method_23318(),
                            this.method_23321(),
                            40,
                            0.4, 0.4, 0.4,
                            0.1
                    );

                    EffectPayload bloodPayload = new EffectPayload("blood", this.method_23317(), this.method_23318(), this.method_23321(), 1.0f);
                    for (class_3222 player : PlayerLookup.tracking(serverLevel, new class_2338((int) this.method_23317(), (int) this.method_23318(), (int) this.method_23321()))) {
                        ServerPlayNetworking.send(player, bloodPayload);
                    }
                }

                parent.triggerEyeHurt();
                return true;
            }
            return false;
        }

        if (attacker instanceof class_1309 livingAttacker) {
            // Arrows skip the 6-damage minimum: a 5.5 melee hit is refused with a message, while a
            // 2-damage arrow goes on.
            boolean isArrow = source.method_5526() instanceof class_1665;

            if (!isArrow && amount < 6.0f) {
                if (livingAttacker instanceof class_1657 player) {
                    player.method_7353(class_2561.method_43470("You need a stronger weapon to hit the eyes!"), true);
                }
                return false;
            }

            TitanEntity parent = getParentTitan();

            // An attacker for whom parent.method_5626 is true is refused, so that entity cannot
            // stun this titan.
            if (parent != null && parent.method_5626(attacker)) {
                return false;
            }

            // A titan that is dead or already eye-hurt rejects the hit, so repeated hits during a
            // stun return false and do not restart it.
            if (parent != null && !parent.isDead() && !parent.isEyeHurt()) {

                if (this.method_37908() instanceof class_3218 serverLevel) {

                    class_2388 bloodParticle = new class_2388(
                            class_2398.field_11217,
                            class_2246.field_10002.method_9564()
                    );
                    serverLevel.method_14199(
                            bloodParticle,
                            this.method_23317(),
                            this.method_23318(),
                            this.method_23321(),
                            40,
                            0.4, 0.4, 0.4,
                            0.1
                    );

                    // Send the blood effect to every player tracking this position.
                    EffectPayload bloodPayload = new EffectPayload("blood", this.method_23317(), this.method_23318(), this.method_23321(), 1.0f);
                    for (class_3222 player : PlayerLookup.tracking(serverLevel, new class_2338((int) this.method_23317(), (int) this.method_23318(), (int) this.method_23321()))) {
                        ServerPlayNetworking.send(player, bloodPayload);
                    }
                }

                class_3414[] slashSounds = new class_3414[]{
                    ModSounds.SLASH1,
                    ModSounds.SLASH2,
                    ModSounds.SLASH3
                };
                // One of three slash sounds is picked at random, with pitch between 0.9 and 1.0.
                class_3414 slash = slashSounds[this.field_5974.method_43048(3)];
                float pitch = 0.9f + this.field_5974.method_43057() * 0.1f;
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                    slash, class_3419.field_15248, 8.0f, pitch);

                parent.triggerEyeHurt();

                if (livingAttacker instanceof class_1657 player) {
                    player.method_7353(class_2561.method_43470("Critical hit! Titan's eye damaged - stunned for 5 seconds!"), true);
                }

                return true;
            }
        }

        // Reached by non-living attackers outside the tag and when the parent is missing, dead or
        // already stunned.
        return false;
    }

    /**
     * Saves the parent UUID under "ParentTitan"; loading restores only the synced UUID, and the
     * cache is filled later by getParentTitan.
     */
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        Optional<UUID> parentUUID = this.field_6011.method_12789(DATA_PARENT_UUID);
        if (parentUUID.isPresent()) {
            tag.method_25927("ParentTitan", parentUUID.get());
        }
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("ParentTitan")) {
            this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(tag.method_25926("ParentTitan")));
        }
    }

    /**
     * On the client, removal also takes the eye out of the lookup map.
     */
    @Override
    public void method_31745(class_1297.class_5529 reason) {
        super.method_31745(reason);
        if (this.method_37908().method_8608()) {
            clientInstances.values().remove(this);
        }
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    protected void method_6087(class_1297 entity) {

    }

    @Override
    public boolean method_30948() {
        return false;
    }

    /**
     * The eye's own parent titan is excluded from collision, while any other titan counts as
     * collidable.
     */
    @Override
    public boolean method_30949(class_1297 entity) {
        if (entity instanceof TitanEntity titan) {
            return titan != this.getParentTitan();
        }
        return super.method_30949(entity);
    }

    @Override
    public boolean method_5863() {
        return true;
    }
}
