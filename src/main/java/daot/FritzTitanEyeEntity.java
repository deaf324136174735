/*
 * Acts as the weak spot of a FritzTitanEntity: each tick it follows its parent, it takes hits in
 * the parent's place, and a qualifying hit stuns the parent through triggerEyeHurt. The parent
 * link is an optional UUID in tracked data, so client copies and saves see it, with a cached
 * reference checked first. On the client, the renderer may place the eye through
 * setRendererPosition, and tick then skips its own placement for that tick. On the server, a
 * position pushed in through setSyncedPosition is used while it is fresh; after that, tick falls
 * back to a fixed offset from the parent.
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

public class FritzTitanEyeEntity extends class_1308 implements PureTitanHitbox {

    /**
     * Kept in the data tracker rather than a plain field so client copies of the eye can find the
     * parent too; it is also written to saves under ParentTitan.
     */
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID =
        class_2945.method_12791(FritzTitanEyeEntity.class, class_2943.field_13313);

    /**
     * Used only while the parent is alive and not removed; otherwise getParentTitan clears it and
     * looks the parent up again by UUID.
     */
    private FritzTitanEntity cachedParent;

    /**
     * Block offsets at scale 1; positionFromStaticOffset multiplies both by the parent's current
     * scale.
     */
    private static final double EYE_OFFSET_FORWARD = 1.5;
    private static final double EYE_HEIGHT_OFFSET = 13.0;

    /**
     * Last position handed in by setSyncedPosition, paired with the world time it arrived in
     * lastSyncTick; -1 there means never, which hasFreshSync treats as stale.
     */
    private double syncedX;
    private double syncedY;
    private double syncedZ;
    private long lastSyncTick = -1;
    private static final int SYNC_TIMEOUT_TICKS = 10;

    /**
     * Client-side registry from the parent's entity id to its eye. tick fills it, and it is pruned
     * of eyes from other levels on each client tick and when an eye is removed.
     */
    private static final Map<Integer, FritzTitanEyeEntity> clientInstances = 
        new ConcurrentHashMap<>();
    
    /**
     * Returns null when no eye has registered under that parent id on this client yet.
     */
    public static FritzTitanEyeEntity getClientInstance(int parentEntityId) {
        return clientInstances.get(parentEntityId);
    }

    /**
     * One-shot flag that is set by setRendererPosition and consumed by the next client tick.
     */
    private boolean rendererPositionedThisTick = false;
    
    /**
     * The given y is treated as the hitbox centre, so the stored feet position is half the height
     * lower. The previous-position fields are written too, so nothing interpolates from an older
     * spot.
     */
    public void setRendererPosition(double x, double y, double z) {
        // Centre the hitbox vertically on the given point
        double adjustedY = y - (this.method_17682() / 2.0);
        this.method_5814(x, adjustedY, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        // Mark that we've positioned this tick - tick() will skip its own positioning
        this.rendererPositionedThisTick = true;
    }

    /**
     * Sets no-clip, no gravity, invulnerability and persistence up front; the eye never moves by
     * itself and is relocated only by tick or the renderer.
     */
    public FritzTitanEyeEntity(class_1299<? extends class_1308> entityType, class_1937 level) {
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

    /**
     * Never despawns by distance; instead, tick discards it once its parent can no longer be
     * found.
     */
    @Override
    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Max health 1 and speed 0; the scale attribute starts at 1 and is copied from the parent on
     * every server tick.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 1.0)
                .method_26868(class_5134.field_23719, 0.0)
                .method_26868(class_5134.field_47760, 1.0);
    }

    /**
     * Sets both the tracked UUID and the cache; without a parent, tick discards the eye once it is
     * older than 20 ticks.
     */
    public void setParentTitan(FritzTitanEntity parent) {
        this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(parent.method_5667()));
        this.cachedParent = parent;
    }

    /**
     * Lookup order is the valid cache, then the server level by UUID, then on the client a scan of
     * entities within 50 blocks of the eye's box for a matching UUID. Returns null if no UUID is
     * set or nothing matches, for example when the client's parent is farther than 50 blocks away.
     */
    public FritzTitanEntity getParentTitan() {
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
            if (entity instanceof FritzTitanEntity parent && parent.method_5805()) {
                cachedParent = parent;
                return parent;
            }
        }
        
        if (this.method_37908().method_8608()) {
            for (class_1297 entity : this.method_37908().method_8335(this, this.method_5829().method_1014(50.0))) {
                if (entity instanceof FritzTitanEntity parent 
                        && parent.method_5667().equals(uuid)) {
                    cachedParent = parent;
                    return parent;
                }
            }
        }
        
        return null;
    }

    @Override
    public class_1309 pureTitanOwner() {
        return getParentTitan();
    }

    /**
     * Goal setup, movement and mob AI ticks are all empty, so the eye has no behaviour of its own.
     */
    @Override
    protected void method_5959() {
    }

    @Override
    public void method_6007() {
    }

    @Override
    protected void method_5958() {
    }

    /**
     * These three rotation limits return 0; facing is copied from the parent in tick instead.
     */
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
     * Records a position for the eye to use on the server while the sync is fresh.
     */
    public void setSyncedPosition(double x, double y, double z) {
        this.syncedX = x;
        this.syncedY = y;
        this.syncedZ = z;
        this.lastSyncTick = this.method_37908().method_8510();
    }

    /** Returns true if setSyncedPosition was called within the last SYNC_TIMEOUT_TICKS ticks. */
    private boolean hasFreshSync() {
        // Example: a sync at time 100 stays fresh through time 109 (9 < 10) and is stale from time
        // 110 onwards.
        return lastSyncTick >= 0 && (this.method_37908().method_8510() - lastSyncTick) < SYNC_TIMEOUT_TICKS;
    }

    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps) {
        // no-op: position is driven from the parent in tick()
    }

    @Override
    public void method_5773() {
        // The normal entity tick runs first; position and rotation are then overwritten, so
        // whatever it did to them does not last.
        super.method_5773();

        FritzTitanEntity parent = getParentTitan();
        if (parent == null) {
            // Discarding waits until the eye is older than 20 ticks, which gives the parent time
            // to load or be assigned.
            if (!this.method_37908().method_8608() && this.field_6012 > 20) {
                this.method_31472();
            }
            return;
        }

        double scale = parent.method_55693();

        // Keeps the eye's scale attribute equal to the parent's, so the eye grows with the titan.
        if (!this.method_37908().method_8608()
                && this.method_5996(class_5134.field_47760) != null) {
            this.method_5996(class_5134.field_47760).method_6192(scale);
        }

        if (this.method_37908().method_8608()) {
            // Drops entries whose eye belongs to another level before registering this eye under
            // its parent's id.
            clientInstances.values().removeIf(eye -> eye.method_37908() != this.method_37908());
            clientInstances.put(parent.method_5628(), this);
            // The flag is cleared here, so the next tick falls back to the offset unless the
            // renderer sets it again.
            if (this.rendererPositionedThisTick) {
                // Renderer already positioned us at interpolated exact coords; skip re-setting.
                this.rendererPositionedThisTick = false;
            } else {
                positionFromStaticOffset(parent, scale);
            }
        } else {
            if (this.hasFreshSync()) {
                // The synced y is a hitbox centre, as in setRendererPosition, so half the height
                // is subtracted.
                this.method_5814(syncedX, syncedY - (this.method_17682() / 2.0), syncedZ);
            } else {
                positionFromStaticOffset(parent, scale);
            }
        }

        // Face the same way as the parent's body, with level pitch.
        super.method_36456(parent.field_6283);
        this.field_5982 = parent.field_6220;
        this.field_6283 = parent.field_6283;
        this.field_6220 = parent.field_6220;
        super.method_36457(0.0f);
        this.field_6004 = 0.0f;
        this.method_5847(parent.field_6283);
        this.field_6259 = parent.field_6220;
    }

    /** Places the eye at a fixed offset in front of and above the parent, scaled with it. */
    private void positionFromStaticOffset(FritzTitanEntity parent, double scale) {
        // Example: body yaw 90° and scale 2 give a forward offset of 3, so the eye sits at x − 3,
        // z + 0 and 26 blocks above the parent's feet.
        float yaw = (float) Math.toRadians(parent.field_6283);
        double scaledForwardOffset = EYE_OFFSET_FORWARD * scale;
        double offsetX = -Math.sin(yaw) * scaledForwardOffset;
        double offsetZ = Math.cos(yaw) * scaledForwardOffset;
        this.method_5814(
                parent.method_23317() + offsetX,
                parent.method_23318() + EYE_HEIGHT_OFFSET * scale,
                parent.method_23321() + offsetZ
        );
    }

    /**
     * Returns true only when a hit stuns the parent. Super damage handling is never called, so the
     * eye's own health is untouched. The checks run in order, and the first one that matches
     * rejects the hit.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_37908().method_8608()) return false;

        FritzTitanEntity stunCheckParent = getParentTitan();
        // While the parent is eating, hits are refused unless the config allows stunning while
        // grabbed.
        if (stunCheckParent != null && stunCheckParent.isEating()) {
            if (!ModConfig.get().canStunWhileGrabbed) {
                return false;
            }
        }

        // Under the unfair pure titans rule, the entity being eaten cannot stun the parent by
        // hitting the eye.
        if (stunCheckParent != null
                && DannysAot.isUnfairPureTitans(this.method_37908())
                && stunCheckParent.getEatingTarget() != null
                && stunCheckParent.getEatingTarget() == source.method_5529()) {
            return false;
        }
        class_1297 attacker = source.method_5529();

        // Hits whose attacker is one of these titan types are ignored outright.
        if (attacker instanceof AttackTitanEntity
                || attacker instanceof ArmoredTitanEntity
                || attacker instanceof ColossalTitanEntity
                || attacker instanceof BeastTitanEntity
                || attacker instanceof WarhammerTitanEntity) {
            return false;
        }

        // Titans with an owner (see VillagerTransformTracker) can't have their eyes hit.
        {
            FritzTitanEntity ownerCheckParent = getParentTitan();
            if (ownerCheckParent != null) {
                String ownerName = VillagerTransformTracker.getOwnerName(ownerCheckParent);
                if (ownerName != null) {
                    return false;
                }
            }
        }

        // Explosions hitting the eye stun the parent regardless of damage amount.
        if (source.method_48789(class_8103.field_42249)) {
            FritzTitanEntity parent = getParentTitan();
            // A parent that is dead or already eye-hurt takes nothing, so repeat hits do not call
            // triggerEyeHurt again.
            if (parent != null && !parent.isDead() && !parent.isEyeHurt()) {
                if (this.method_37908() instanceof class_3218 serverLevel) {
                    class_2388 bloodParticle = new class_2388(
                            class_2398.field_11217,
                            class_2246.field_10002.method_9564());
                    // Blood is shown twice: a server burst of 40 block particles, plus an
                    // EffectPayload sent to every player tracking the eye's block position.
                    serverLevel.method_14199(bloodParticle,
                            this.method_23317(), this.method_23318(), this.method_23321(),
                            40, 0.4, 0.4, 0.4, 0.1);
                    EffectPayload bloodPayload = new EffectPayload(
                            "blood", this.method_23317(), this.method_23318(), this.method_23321(), 1.0f);
                    for (class_3222 player : PlayerLookup.tracking(serverLevel, new class_2338((int)this.method_23317(), (int)this.method_23318(), (int)this.method_23321()))) {
                        ServerPlayNetworking.send(player, bloodPayload);
                    }
                }
                parent.triggerEyeHurt();
                return true;
            }
            return false;
        }

        if (attacker instanceof class_1309 livingAttacker) {
            // Arrow hits pass the strength check at any damage; other hits need at least 6. For
            // example, a sword hit of 5.5 is refused with an action-bar message, while 6.0 passes.
            boolean isArrow = source.method_5526() instanceof class_1665;

            if (!isArrow && amount < 6.0f) {
                if (livingAttacker instanceof class_1657 player) {
                    player.method_7353(
                        class_2561.method_43470("You need a stronger weapon to hit the eyes!"),
                        true
                    );
                }
                return false;
            }

            FritzTitanEntity parent = getParentTitan();
            // Riders of the parent cannot stun it through the eye.
            if (parent != null && parent.method_5626(attacker)) {
                return false;
            }

            if (parent != null && !parent.isDead() && !parent.isEyeHurt()) {
                if (this.method_37908() instanceof class_3218 serverLevel) {
                    class_2388 bloodParticle = new class_2388(
                            class_2398.field_11217,
                            class_2246.field_10002.method_9564());
                    serverLevel.method_14199(bloodParticle,
                            this.method_23317(), this.method_23318(), this.method_23321(),
                            40, 0.4, 0.4, 0.4, 0.1);
                    EffectPayload bloodPayload = new EffectPayload(
                            "blood", this.method_23317(), this.method_23318(), this.method_23321(), 1.0f);
                    for (class_3222 player : PlayerLookup.tracking(serverLevel, new class_2338((int)this.method_23317(), (int)this.method_23318(), (int)this.method_23321()))) {
                        ServerPlayNetworking.send(player, bloodPayload);
                    }
                }

                // Picks one of three slash sounds at random, played at volume 8 with pitch between
                // 0.9 and 1.0.
                class_3414[] slashSounds = {ModSounds.SLASH1, ModSounds.SLASH2, ModSounds.SLASH3};
                class_3414 slash = slashSounds[this.field_5974.method_43048(3)];
                float pitch = 0.9f + this.field_5974.method_43057() * 0.1f;
                this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(), slash, class_3419.field_15248, 8.0f, pitch);

                parent.triggerEyeHurt();

                if (livingAttacker instanceof class_1657 player) {
                    String titanName = parent.method_5477().getString();
                    player.method_7353(
                        class_2561.method_43470("Critical hit! " + titanName + "'s eye damaged - stunned for 5 seconds!"),
                        true
                    );
                }

                return true;
            }
        }

        return false;
    }

    /**
     * The UUID is saved only when set. On load it goes back into tracked data, and getParentTitan
     * refills the cache lazily.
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
     * Unregisters from the client map so the renderer cannot reach a removed eye.
     */
    @Override
    public void method_31745(class_1297.class_5529 reason) {
        super.method_31745(reason);
        if (this.method_37908().method_8608()) {
            clientInstances.values().remove(this);
        }
    }

    /**
     * The eye is not pushable, pushes nothing and is not solid to others, but it stays hittable so
     * attacks can target it.
     */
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
     * Skips collision with its own parent, which surrounds it, while still colliding with other
     * titans.
     */
    @Override
    public boolean method_30949(class_1297 entity) {
        if (entity instanceof FritzTitanEntity titan) {
            return titan != getParentTitan();
        }
        return super.method_30949(entity);
    }

    @Override
    public boolean method_5863() {
        return true;
    }

}
