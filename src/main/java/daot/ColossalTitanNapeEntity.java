/*
 * Acts as the nape hitbox of a Colossal Titan, linked to its parent titan by a UUID kept in synced
 * entity data and cached once resolved. Each tick it places itself behind and above the parent and
 * copies the parent's yaw. On the client it uses a renderer-supplied position when one arrived
 * that tick. On the server it uses a position from setSyncedPosition for up to 10 ticks, and
 * otherwise a fixed offset. Damage is never kept: explosion-tagged hits and bladed hits from
 * behind are turned into fixed damage sent through parent.hurtFromNape. A per-attacker cooldown
 * and a once-per-tick guard limit repeat hits.
 */
package daot;

import daot.network.EffectPayload;

import java.util.HashMap;
import java.util.Iterator;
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
import net.minecraft.class_1799;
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

public class ColossalTitanNapeEntity extends class_1308 {

    /**
     * Parent titan UUID, empty until setParentTitan or NBT loading fills it; it is the only link
     * to the parent that survives saving and client sync.
     */
    private static final class_2940<Optional<UUID>> DATA_PARENT_UUID =
            class_2945.method_12791(ColossalTitanNapeEntity.class, class_2943.field_13313);

    /**
     * Last resolved parent, reused only while it is alive and not removed.
     */
    private ColossalTitanEntity cachedParent;

    /**
     * With the offsets below, yaw 0 gives sin 0 = 0 and -cos 0 * 6 = -6, so the nape sits at the
     * parent's x, y + 52, z - 6; yaw 90 moves it to x + 6, z + 0.
     */
    private static final double NAPE_OFFSET_BACK = 6.0;
    private static final double NAPE_HEIGHT_OFFSET = 52.0;

    /**
     * Damage passed to the parent is fixed per hit type; the incoming amount is never used.
     */
    private static final float NAPE_DAMAGE = 25.0f;
    private static final float THUNDER_SPEAR_NAPE_DAMAGE = 50.0f;
    private static final float EXPLOSION_NAPE_DAMAGE = 25.0f;
    /**
     * Ticks an attacker must wait after a landed melee hit before the next one counts.
     */
    private static final int NAPE_HIT_COOLDOWN = 20;

    /**
     * Server-only cooldowns keyed by attacker UUID; tick decrements each entry and drops it at
     * zero, so an entry set to 20 lasts 20 server ticks.
     */
    private final Map<UUID, Integer> napeHitCooldownMap = new HashMap<>();

    /**
     * Age tick of the last accepted hit; a second hit in that same tick is refused.
     */
    private int lastNapeDamageTick = -1;

    /**
     * Client-side lookup from parent entity id to its nape, shared across instances and filled
     * during tick.
     */
    private static final Map<Integer, ColossalTitanNapeEntity> clientInstances = new ConcurrentHashMap<>();

    /**
     * Set by setRendererPosition and cleared by the next tick, which then skips the static-offset
     * placement once.
     */
    private boolean rendererPositionedThisTick = false;

    private double syncedX, syncedY, syncedZ;
    /**
     * World time of the last setSyncedPosition call; -1 means none yet, so hasFreshSync is false.
     */
    private long lastSyncTick = -1;
    private static final int SYNC_TIMEOUT_TICKS = 10;

    /**
     * Returns null when no nape has registered for that parent id this session.
     */
    public static ColossalTitanNapeEntity getClientInstance(int parentEntityId) {
        return clientInstances.get(parentEntityId);
    }

    /**
     * The given y is treated as the centre, so half the entity height is subtracted; for height 2
     * and y = 60 the nape is placed at y = 59. The same coordinates are also written to
     * field_6014, field_6036 and field_5969.
     */
    public void setRendererPosition(double x, double y, double z) {
        double cy = y - method_17682() / 2.0;
        method_5814(x, cy, z);
        this.field_6014 = x;
        this.field_6036 = cy;
        this.field_5969 = z;
        this.rendererPositionedThisTick = true;
    }

    /**
     * The stored y is also a centre value; tick subtracts half the height before using it.
     */
    public void setSyncedPosition(double x, double y, double z) {
        this.syncedX = x;
        this.syncedY = y;
        this.syncedZ = z;
        this.lastSyncTick = method_37908().method_8510();
    }

    /**
     * Fresh for 10 world ticks: a sync at time 100 is used through time 109 and ignored from 110.
     */
    private boolean hasFreshSync() {
        return lastSyncTick >= 0 && (method_37908().method_8510() - lastSyncTick) < SYNC_TIMEOUT_TICKS;
    }

    private void positionFromStaticOffset(ColossalTitanEntity parent) {
        float yawRad = (float) Math.toRadians(parent.field_6283);
        double offsetX = Math.sin(yawRad) * NAPE_OFFSET_BACK;
        double offsetZ = -Math.cos(yawRad) * NAPE_OFFSET_BACK;
        this.method_5814(
                parent.method_23317() + offsetX,
                parent.method_23318() + NAPE_HEIGHT_OFFSET,
                parent.method_23321() + offsetZ
        );
    }

    public ColossalTitanNapeEntity(class_1299<? extends class_1308> entityType, class_1937 level) {
        super(entityType, level);
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5648(true);
        method_5971();
    }

    /**
     * The parent UUID slot must be registered here, starting empty, before any get or set on it.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_PARENT_UUID, Optional.empty());
    }

    public boolean method_5974(double distanceToClosestPlayer) {
        return false;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 1.0)
                .method_26868(class_5134.field_23719, 0.0);
    }

    public void setParentTitan(ColossalTitanEntity titan) {
        this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(titan.method_5667()));
        this.cachedParent = titan;
    }

    /**
     * Resolution order is: the cache if still valid; then the synced UUID, looked up directly on
     * the server; then, on the client, a scan of entities within the bounding box grown by 100.
     * Returns null when the UUID is empty or nothing matches.
     */
    public ColossalTitanEntity getParentTitan() {
        if (cachedParent != null) {
            if (cachedParent.method_5805() && !cachedParent.method_31481()) {
                return cachedParent;
            }
            cachedParent = null;
        }

        Optional<UUID> parentUUID = this.field_6011.method_12789(DATA_PARENT_UUID);
        if (parentUUID.isEmpty()) return null;
        UUID uuid = parentUUID.get();

        // Server-side: direct UUID lookup
        if (method_37908() instanceof class_3218 serverLevel) {
            class_1297 entity = serverLevel.method_14190(uuid);
            if (entity instanceof ColossalTitanEntity titan && titan.method_5805()) {
                cachedParent = titan;
                return titan;
            }
        }

        // Client-side fallback: spatial search
        if (method_37908().method_8608()) {
            // The client scan does not check that the match is alive, unlike the server branch.
            for (class_1297 entity : method_37908().method_8335(this, method_5829().method_1014(100))) {
                if (entity instanceof ColossalTitanEntity titan && titan.method_5667().equals(uuid)) {
                    cachedParent = titan;
                    return titan;
                }
            }
        }

        return null;
    }

    protected void method_5959() {
    }

    public void method_6007() {
        // Don't process movement
    }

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

    public int method_20240() {
        return 0;
    }

    /**
     * Does nothing, so coordinates passed here never move the nape; its position comes only from
     * tick and setRendererPosition.
     */
    @Override
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps) {
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // Cooldowns count down only on the server, where damage is handled.
        if (!method_37908().method_8608() && !napeHitCooldownMap.isEmpty()) {
            Iterator<Map.Entry<UUID, Integer>> it = napeHitCooldownMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Integer> entry = it.next();
                int remaining = entry.getValue() - 1;
                if (remaining <= 0) {
                    it.remove();
                } else {
                    entry.setValue(remaining);
                }
            }
        }

        ColossalTitanEntity parent = getParentTitan();

        // With no parent the server discards the nape only after age 20, leaving a short window
        // for the parent link to resolve; the client just skips positioning.
        if (parent == null) {
            if (!method_37908().method_8608() && field_6012 > 20) {
                this.method_31472();
            }
            return;
        }

        if (method_37908().method_8608()) {
            // Entries from a different world are dropped before registering, so the renderer
            // lookup never returns a nape from a world the client left.
            clientInstances.values().removeIf(nape -> nape.method_37908() != method_37908());
            clientInstances.put(parent.method_5628(), this);
            // A renderer position counts for one tick only; without a new one the next tick falls
            // back to the static offset.
            if (rendererPositionedThisTick) {
                rendererPositionedThisTick = false;
            } else {
                positionFromStaticOffset(parent);
            }
        } else {
            if (hasFreshSync()) {
                method_5814(syncedX, syncedY - method_17682() / 2.0, syncedZ);
            } else {
                positionFromStaticOffset(parent);
            }
        }

        // Yaw is copied into every rotation field and pitch is zeroed, so the nape always faces
        // where the parent's body faces.
        super.method_36456(parent.field_6283);
        field_5982 = parent.field_6220;
        field_6283 = parent.field_6283;
        field_6220 = parent.field_6220;
        super.method_36457(0);
        field_6004 = 0;
        method_5847(parent.field_6283);
        field_6259 = parent.field_6220;
    }

    public boolean method_5753() {
        return true;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Damage is resolved only on the server; clients always report no damage.
        if (method_37908().method_8608()) return false;
        if (this.field_6012 == lastNapeDamageTick) return false;

        // Sources tagged field_42246 are ignored outright.
        if (source.method_48789(class_8103.field_42246)) return false;

        // Sources tagged field_42249 take the explosion path: a Thunder Spear as direct source
        // deals 50, anything else 25, and nothing happens while the parent is missing or
        // transforming.
        if (source.method_48789(class_8103.field_42249)) {
            ColossalTitanEntity parent = getParentTitan();
            if (parent != null && !parent.isTransforming()) {
                if (method_37908() instanceof class_3218 serverLevel) {
                    class_2388 bloodParticle = new class_2388(class_2398.field_11217,
                            class_2246.field_10002.method_9564());
                    // 40 block particles from field_10002 are spawned just above the nape, and a
                    // "blood" effect payload goes to every player tracking the nape's block
                    // position.
                    serverLevel.method_14199(bloodParticle,
                            method_23317(), method_23318() + 0.25, method_23321(),
                            40, 0.4, 0.5, 0.4, 0.1);

                    EffectPayload bloodPayload = new EffectPayload("blood", method_23317(), method_23318(), method_23321(), 1.0f);
                    for (class_3222 player :
                            PlayerLookup.tracking(serverLevel, new class_2338((int)method_23317(), (int)method_23318(), (int)method_23321()))) {
                        ServerPlayNetworking.send(player, bloodPayload);
                    }
                }

                float damage = (source.method_5526() instanceof ThunderSpearEntity)
                        ? THUNDER_SPEAR_NAPE_DAMAGE : EXPLOSION_NAPE_DAMAGE;

                parent.hurtFromNape(source, damage);
                lastNapeDamageTick = this.field_6012;
                return true;
            }
            return false;
        }

        class_1297 attacker = source.method_5529();

        if (attacker instanceof class_1309 livingAttacker) {
            UUID attackerUUID = livingAttacker.method_5667();

            // An attacker still on cooldown is refused before any other check.
            if (napeHitCooldownMap.containsKey(attackerUUID)) return false;

            ColossalTitanEntity parent = getParentTitan();

            if (parent != null) {
                // No damage while the parent transforms, from its own shifter, or from an entity
                // riding, carrying or controlling the parent.
                if (parent.isTransforming()) return false;
                UUID shifterUUID = parent.getShifterUUID();
                if (shifterUUID != null && livingAttacker.method_5667().equals(shifterUUID)) {
                    return false;
                }
                if (parent.method_5626(attacker)) return false;
                if (attacker.method_5854() == parent) return false;
                if (parent.method_5642() == attacker) return false;
            }

            // Other titan entity types cannot cut the nape.
            if (attacker instanceof AttackTitanEntity ||
                attacker instanceof ArmoredTitanEntity ||
                attacker instanceof ColossalTitanEntity ||
                attacker instanceof BeastTitanEntity ||
                attacker instanceof WarhammerTitanEntity) {
                return false;
            }

            // The attacker's horizontal direction from the parent is compared with the parent's
            // facing. A normalised dot above 0.5 (within 60 degrees of forward) refuses the hit.
            // For yaw 0 the forward vector is (0, 1): an attacker at +10 z gives dot 1 and is
            // refused, one at -10 z gives -1 and one at +10 x gives 0, both allowed. Attackers
            // within 0.01 of the parent's centre skip the check.
            if (parent != null) {
                // Hits from in front of the titan don't reach the nape
                float yawRad = (float)Math.toRadians(parent.field_6283);
                double forwardX = -Math.sin(yawRad);
                double forwardZ = Math.cos(yawRad);
                double toAttackerX = livingAttacker.method_23317() - parent.method_23317();
                double toAttackerZ = livingAttacker.method_23321() - parent.method_23321();
                double len = Math.sqrt(toAttackerX * toAttackerX + toAttackerZ * toAttackerZ);

                if (len > 0.01) {
                    double dot = (forwardX * toAttackerX + forwardZ * toAttackerZ) / len;
                    if (dot > 0.5) return false;
                }
            }

            class_1799 mainHandItem = livingAttacker.method_6047();
            boolean isUsingBlade = mainHandItem.method_7909() instanceof BladeItem &&
                    BladeItem.getBladeState(mainHandItem) != BladeItem.BladeState.EMPTY;
            boolean isHomelander = HomelanderNapeBypass.isHomelanderAttacker(livingAttacker, method_37908());

            // A hit needs a BladeItem in the main hand whose state is not EMPTY, or a pass from
            // HomelanderNapeBypass, plus a resolved parent. Otherwise players get an action-bar
            // hint and the hit is refused.
            if ((!isUsingBlade && !isHomelander) || parent == null) {
                if (livingAttacker instanceof class_1657 player) {
                    player.method_7353(class_2561.method_43470("Use a blade to cut the nape!"), true);
                }
                return false;
            }

            // One of three slash sounds is picked at random, with pitch between 0.9 and 1.0 and
            // volume 8.
            class_3414[] slashSounds = {ModSounds.SLASH1, ModSounds.SLASH2, ModSounds.SLASH3};
            class_3414 slash = slashSounds[field_5974.method_43048(3)];
            float pitch = 0.9f + field_5974.method_43057() * 0.1f;
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    slash, class_3419.field_15248, 8.0f, pitch);

            if (method_37908() instanceof class_3218 serverLevel) {
                EffectPayload bloodPayload = new EffectPayload("blood", method_23317(), method_23318(), method_23321(), 1.0f);
                for (class_3222 player :
                        PlayerLookup.tracking(serverLevel, new class_2338((int)method_23317(), (int)method_23318(), (int)method_23321()))) {
                    ServerPlayNetworking.send(player, bloodPayload);
                }
            }

            // Damage is forwarded before the cooldown and tick guard are set, and the melee hit
            // always deals 25 whatever amount was passed in.
            parent.hurtFromNape(source, NAPE_DAMAGE);
            napeHitCooldownMap.put(attackerUUID, NAPE_HIT_COOLDOWN);

            if(livingAttacker instanceof class_1657 player) {
                player.method_7353(class_2561.method_43470("Critical hit! Colossal Titan's nape damaged!"), true);
            }

            lastNapeDamageTick = this.field_6012;
            return true;
        }

        return false;
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Only two cases return false: a field_42249-tagged source whose direct source is a
        // Thunder Spear, or a living attacker holding a BladeItem whose state is not EMPTY. Every
        // other source returns true, including living attackers without a loaded blade.
        if (source.method_48789(class_8103.field_42249) && source.method_5526() instanceof ThunderSpearEntity) {
            return false;
        }
        if (source.method_5529() instanceof class_1309 livingAttacker) {
            class_1799 mainHandItem = livingAttacker.method_6047();
            boolean hasLoadedBlade = mainHandItem.method_7909() instanceof BladeItem &&
                    BladeItem.getBladeState(mainHandItem) != BladeItem.BladeState.EMPTY;
            return !hasLoadedBlade;
        }
        return true;
    }

    protected void method_6087(class_1297 entity) {
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        Optional<UUID> parentUUID = this.field_6011.method_12789(DATA_PARENT_UUID);
        // The UUID is written only when present, so a nape never linked to a parent saves no
        // ParentTitan key.
        if (parentUUID.isPresent()) nbt.method_25927("ParentTitan", parentUUID.get());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // Restores the link only; the parent itself is resolved lazily by getParentTitan.
        if (nbt.method_25928("ParentTitan")) {
            this.field_6011.method_12778(DATA_PARENT_UUID, Optional.of(nbt.method_25926("ParentTitan")));
        }
    }

    @Override
    public void method_31745(class_1297.class_5529 reason) {
        super.method_31745(reason);
        // Client copies leave the static lookup on removal, so getClientInstance stops returning
        // them.
        if (method_37908().method_8608()) {
            clientInstances.values().remove(this);
        }
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    public boolean method_30948() {
        return false;
    }

    @Override
    public boolean method_30949(class_1297 entity) {
        // Returns false for its own parent titan and true for any other Colossal Titan; other
        // entities use the inherited rule.
        if (entity instanceof ColossalTitanEntity titan) {
            return titan != getParentTitan();
        }
        return super.method_30949(entity);
    }

    @Override
    public boolean method_5863() {
        return true;
    }
}
