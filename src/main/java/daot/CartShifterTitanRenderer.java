package daot;

import daot.network.CartCannonBoneSyncPayload;
import daot.network.CartMinigunBoneSyncPayload;
import daot.network.GrabBoneSyncPayload;
import daot.network.HitboxBoneSyncPayload;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5498;
import net.minecraft.class_5617;
import net.minecraft.class_761;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * GeckoLib renderer for the Cart Shifter Titan. Besides the model it renders the boulder and
 * syncs animated bone positions (hitboxes, grab, cannon/turret, seats).
 */
@Environment(EnvType.CLIENT)
public class CartShifterTitanRenderer extends GeoEntityRenderer<CartShifterTitanEntity> {
    /** Per-entity tick of the last bone-sync send — ensures at most one packet per game tick. */
    private static final Map<Integer, Long> lastSendTick = new HashMap<>();

    public CartShifterTitanRenderer(class_5617.class_5618 context) {
        super(context, new CartShifterTitanModel());
        // Shadow radius for the titan.
        this.field_4673 = 1.5F;
        this.addRenderLayer(new AutoGlowingGeoLayer<CartShifterTitanEntity>(this) {
            @Override
            public void render(class_4587 poseStack, CartShifterTitanEntity animatable, BakedGeoModel bakedModel,
                    class_1921 renderType, class_4597 bufferSource, class_4588 buffer, float partialTick,
                    int packedLight, int packedOverlay) {
                // The glow layer draws only in turret mode; other modes get no emissive pass.
                if (!animatable.isTurret()) {
                    return;
                }
                super.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, partialTick,
                        packedLight, packedOverlay);
            }

            @Override
            protected class_2960 getTextureResource(CartShifterTitanEntity animatable) {
                return CartShifterTitanModel.TURRET_TEXTURE;
            }
        });
    }

    /** Bones hidden while the local rider is in first person. */
    private static final String[] HEAD_BONES_TO_HIDE = { "head", "head2" };

    /** Hand-local palm offset. */
    private static final float PALM_OFF_X = 3.51f;
    private static final float PALM_OFF_Y = -9.33f;
    private static final float PALM_OFF_Z = 2.62f;

    /** Boulder distance clamp & smoothing constants. */
    private static final float BOULDER_MIN_FORWARD = 3.6f;
    private static final float BOULDER_MAX_FORWARD = 4.8f;
    private static final float BOULDER_FORWARD_SMOOTHING = 0.15f;

    @Override
    public void method_3936(CartShifterTitanEntity entity, float entityYaw, float partialTick, class_4587 poseStack,
            class_4597 bufferSource, int packedLight) {
        boolean hideHead = isLocalRiderFirstPerson(entity);
        GeoBone[] hiddenBones = null;
        if (hideHead) {
            hiddenBones = new GeoBone[HEAD_BONES_TO_HIDE.length];
            for (int i = 0; i < HEAD_BONES_TO_HIDE.length; i++) {
                GeoBone bone = this.getGeoModel().getAnimationProcessor().getBone(HEAD_BONES_TO_HIDE[i]);
                if (bone != null) {
                    bone.setHidden(true);
                }
                // Null entries are kept so the restore loop below can skip them.
                hiddenBones[i] = bone;
            }
        }
        // The head bones are hidden only for this one render call and shown again right after,
        // because the same baked bones are shared by every titan drawn with this renderer.
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        if (hiddenBones != null) {
            for (GeoBone bone : hiddenBones) {
                if (bone != null) {
                    bone.setHidden(false);
                }
            }
        }

        // Boulder held or being collected by the titan.
        renderBoulder(entity, partialTick, poseStack, bufferSource);

        // Head bone world position → TestShifterCameraAnchor.
        captureHeadBoneWorldPos(entity, partialTick);

        // Nape & eye hitbox bone positions (and the mouth grab bone).
        syncHitboxBones(entity, partialTick);

        // Cannon mode: muzzle position ((fire) bone) and seat positions for the attachment system.
        syncCannonBones(entity, partialTick);

        // Grab: while grabbing, the grabbed passenger is snapped to the mouth bone.
        snapGrabbedToBone(entity, partialTick);

        // Crewed: snap every seat passenger to its seatN bone, before it is rendered.
        snapSeatPassengersToBones(entity, partialTick);
    }

    /** Renders the boulder in front of the titan, smoothly rising, rolling and clamped forward. */
    private void renderBoulder(CartShifterTitanEntity entity, float partialTick, class_4587 poseStack,
            class_4597 bufferSource) {
        int state = entity.getBoulderState();
        if (state == 0) {
            return;
        }
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        double yawRad = Math.toRadians(yBodyRot);
        double fwdX = -Math.sin(yawRad);
        double fwdZ = Math.cos(yawRad);

        // Clamped, smoothed forward distance (measured along the body yaw).
        float target = 4.3f;
        if (state == 2) {
            GeoBone left = this.getGeoModel().getAnimationProcessor().getBone("lefthand3");
            GeoBone right = this.getGeoModel().getAnimationProcessor().getBone("righthand3");
            if (left != null && right != null) {
                // The left palm mirrors the X offset, so both palms are sampled symmetrically
                // about the bone.
                class_243 l = TitanBoneCache.getAnimatedBonePointWorldPos(left, -PALM_OFF_X, PALM_OFF_Y, PALM_OFF_Z,
                        entityPos, yBodyRot);
                class_243 r = TitanBoneCache.getAnimatedBonePointWorldPos(right, PALM_OFF_X, PALM_OFF_Y, PALM_OFF_Z,
                        entityPos, yBodyRot);
                // Projects the palm midpoint onto the body-forward axis, so only distance in front
                // of the titan counts; sideways or vertical hand offsets do not move the boulder.
                double midFwd = ((l.field_1352 + r.field_1352) * 0.5 - entityPos.field_1352) * fwdX
                        + ((l.field_1350 + r.field_1350) * 0.5 - entityPos.field_1350) * fwdZ;
                target = (float) class_3532.method_15350(midFwd, (double) BOULDER_MIN_FORWARD,
                        (double) BOULDER_MAX_FORWARD);
            }
        }
        // Exponential approach: each frame closes 15% of the gap to the target, so the boulder
        // eases in rather than snapping. Because it runs per render frame, the approach speed
        // follows frame rate. Example: from 3.6 toward 4.3, the first step gives 3.6 + 0.7 × 0.15
        // = 3.705.
        entity.boulderRenderForward += (target - entity.boulderRenderForward) * BOULDER_FORWARD_SMOOTHING;

        // Smooth rise during collection: the centre moves from half a size below the feet to
        // half a size above. Smoothstep easing.
        float half = 1.5f;
        float p = entity.getBoulderCollectProgress(partialTick);
        // The first quarter of collection progress keeps the boulder fully sunk; rise then spans
        // progress 0.25 to 1.0. Example: p = 0.625 gives (0.625 − 0.25) / 0.75 = 0.5.
        float rise = class_3532.method_15363((p - 0.25f) / 0.75f, 0.0f, 1.0f);
        // Smoothstep 3r² − 2r³ eases both ends; it keeps 0 and 1 fixed and maps 0.5 to 0.5, so the
        // midpoint matches linear motion.
        rise = rise * rise * (3.0f - 2.0f * rise);
        // The centre runs from −half to +half relative to the feet, so with half = 1.5 it goes
        // from −1.5 at rise 0 to +1.5 at rise 1; the 3.0 render size passed below is 2 × half.
        double centerY = -half + 2.0f * half * rise;
        double forward = entity.boulderRenderForward;
        class_243 center = new class_243(entityPos.field_1352 + fwdX * forward, entityPos.field_1351 + centerY,
                entityPos.field_1350 + fwdZ * forward);

        int light = class_761.method_23794(entity.method_37908(),
                class_2338.method_49637(center.field_1352, entityPos.field_1351 + half, center.field_1350));
        poseStack.method_22903();
        // The translation is relative to the pose stack as the entity render leaves it, which is
        // already at the entity position, so only the offset is applied here.
        poseStack.method_22904(fwdX * forward, centerY, fwdZ * forward);
        BoulderRenderUtil.render(poseStack, bufferSource, light, yBodyRot, entity.getBoulderRoll(partialTick), 3.0f);
        poseStack.method_22909();
    }

    /**
     * Snaps the grabbed entity onto the mouth_grab bone so the rider sits exactly where the
     * titan grabbed, without a frame of lag. The bone world position is also written to
     * the local {@link AttackTitanGrabEntity} instance.
     */
    private void snapGrabbedToBone(CartShifterTitanEntity entity, float partialTick) {
        if (!entity.isGrabbing()) {
            return;
        }
        AttackTitanGrabEntity grabEntity = AttackTitanGrabEntity.getClientInstance(entity.method_5628());
        if (grabEntity == null || grabEntity.method_5685().isEmpty()) {
            return;
        }
        GeoBone grabBone = this.getGeoModel().getAnimationProcessor().getBone("mouth_grab");
        if (grabBone == null) {
            return;
        }
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        class_243 bonePos = TitanBoneCache.getAnimatedBoneWorldPos(grabBone, entityPos, yBodyRot);

        // Keep the grab entity's rendered anchor in sync so the passenger follows the mouth.
        grabEntity.setRendererPosition(bonePos.field_1352, bonePos.field_1351, bonePos.field_1350);

        // Snap the rider directly so there is no lag frame.
        class_1297 rider = (class_1297) grabEntity.method_5685().get(0);
        double cy = bonePos.field_1351 - (double) rider.method_17682() / 2.0;
        // The rider is centred on the bone: its feet are placed half its height below the bone
        // point.
        rider.method_5814(bonePos.field_1352, cy, bonePos.field_1350);
        // Previous and last-tick positions are overwritten as well, so interpolation between ticks
        // yields the bone point rather than sliding from the old position.
        rider.field_6014 = bonePos.field_1352;
        rider.field_6036 = cy;
        rider.field_5969 = bonePos.field_1350;
        rider.field_6038 = bonePos.field_1352;
        rider.field_5971 = cy;
        rider.field_5989 = bonePos.field_1350;
    }

    /** True when the local player rides this titan in first person. */
    private static boolean isLocalRiderFirstPerson(CartShifterTitanEntity entity) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            return false;
        }
        if (mc.field_1724.method_5854() != entity) {
            return false;
        }
        // Hides the head only for the local rider in first-person view, so other views and other
        // players still see it.
        return mc.field_1690.method_31044() == class_5498.field_26664;
    }

    /**
     * Converts the `head` bone's animated world position via {@link TitanBoneCache} (no
     * duplicate {@code poseStack} transform) and hands it to {@link TestShifterCameraAnchor}.
     * Clears the anchor if the bone is missing.
     */
    private void captureHeadBoneWorldPos(CartShifterTitanEntity entity, float partialTick) {
        GeoBone headBone = this.getGeoModel().getAnimationProcessor().getBone("head");
        if (headBone == null) {
            TestShifterCameraAnchor.clear(entity.method_5628());
            return;
        }
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);
        class_243 worldPos = TitanBoneCache.getAnimatedBoneWorldPos(headBone, entityPos, yBodyRot);
        TestShifterCameraAnchor.set(entity.method_5628(), worldPos);
    }

    /**
     * Reads nape_hitbox and eye_hitbox bone positions, applies them to the renderer entity position,
     * and sends both to the server (max 1 packet per game tick, within 64 blocks).
     */
    private void syncHitboxBones(CartShifterTitanEntity entity, float partialTick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.method_1562() == null) {
            return;
        }
        long currentTick = entity.method_37908().method_8510();
        Long lastTick = lastSendTick.get(entity.method_5628());
        // The tick is recorded before the distance and bone checks, so a frame skipped for range
        // still uses up this tick's send slot.
        if (lastTick != null && lastTick == currentTick) {
            return;
        }
        lastSendTick.put(entity.method_5628(), currentTick);

        double distSq = mc.field_1724.method_5858(entity);
        // 4096 is 64 squared, so sending stops beyond 64 blocks.
        if (distSq > 4096.0) {
            return;
        }

        GeoBone napeBone = this.getGeoModel().getAnimationProcessor().getBone("nape_hitbox");
        GeoBone eyeBone = this.getGeoModel().getAnimationProcessor().getBone("eye_hitbox");

        if (napeBone == null && eyeBone == null) {
            return;
        }

        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);

        // A missing bone is sent as all zeros; only its local renderer position is left untouched.
        double napeX = 0, napeY = 0, napeZ = 0;
        double eyeX = 0, eyeY = 0, eyeZ = 0;

        if (napeBone != null) {
            class_243 napePos = TitanBoneCache.getAnimatedBoneWorldPos(napeBone, entityPos, yBodyRot);
            napeX = napePos.field_1352;
            napeY = napePos.field_1351;
            napeZ = napePos.field_1350;
        }

        if (eyeBone != null) {
            class_243 eyePos = TitanBoneCache.getAnimatedBoneWorldPos(eyeBone, entityPos, yBodyRot);
            eyeX = eyePos.field_1352;
            eyeY = eyePos.field_1351;
            eyeZ = eyePos.field_1350;
        }

        AttackTitanNapeEntity napeEntity = AttackTitanNapeEntity.getClientInstance(entity.method_5628());
        if (napeEntity != null && napeBone != null) {
            napeEntity.setRendererPosition(napeX, napeY, napeZ);
        }

        AttackTitanEyeEntity eyeEntity = AttackTitanEyeEntity.getClientInstance(entity.method_5628());
        if (eyeEntity != null && eyeBone != null) {
            eyeEntity.setRendererPosition(eyeX, eyeY, eyeZ);
        }

        // Every client in range sends this, not just the rider.
        ClientPlayNetworking.send(new HitboxBoneSyncPayload(entity.method_5628(), napeX, napeY, napeZ, eyeX, eyeY, eyeZ));

        // The grab bone is sent under the same once-per-tick gate as the hitboxes, while
        // snapGrabbedToBone updates it every frame.
        GeoBone grabBone = this.getGeoModel().getAnimationProcessor().getBone("mouth_grab");
        if (grabBone != null) {
            class_243 grabPos = TitanBoneCache.getAnimatedBoneWorldPos(grabBone, entityPos, yBodyRot);
            ClientPlayNetworking.send(new GrabBoneSyncPayload(entity.method_5628(), grabPos.field_1352, grabPos.field_1351, grabPos.field_1350));

            AttackTitanGrabEntity grabEntity = AttackTitanGrabEntity.getClientInstance(entity.method_5628());
            if (grabEntity != null) {
                grabEntity.setRendererPosition(grabPos.field_1352, grabPos.field_1351, grabPos.field_1350);
            }
        }
    }

    // ── Cannon mode bones ────────────────────────────────────────────

    /** Muzzle bone first, then the four seat bones. */
    private static final String[] CANNON_BONES = { "fire", "seat1", "seat2", "seat3", "seat4" };

    /**
     * Shared by cannon and turret syncs; the two modes are exclusive per entity, so one key per
     * entity is enough.
     */
    private static final Map<Integer, Long> lastCannonSyncTick = new HashMap<>();

    /**
     * Reads the cannon rig's muzzle and seat bone positions every render frame: fills
     * {@code entity.syncedMuzzle} and {@code entity.seatPositions}, updates the aim camera and,
     * for the local driver, sends the positions to the server (max 1 packet per game tick).
     */
    private void syncCannonBones(CartShifterTitanEntity entity, float partialTick) {
        // TURRET mode: four miniguns with three bones each — separate sync payload.
        if (entity.isTurret()) {
            syncMinigunBones(entity, partialTick);
            return;
        }
        // No bone sync outside cannon mode — drop the client-side aim camera too.
        if (!entity.isCannon()) {
            CartCannonAimCamera.clear(entity.method_5628());
            return;
        }
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);

        class_243[] positions = new class_243[CANNON_BONES.length];
        for (int i = 0; i < CANNON_BONES.length; i++) {
            GeoBone bone = this.getGeoModel().getAnimationProcessor().getBone(CANNON_BONES[i]);
            if (bone == null) {
                // Any single missing bone aborts the whole update, so muzzle, seats and camera
                // keep the previous frame's values rather than a partial set.
                return; // rig not loaded yet — skip this frame
            }
            positions[i] = TitanBoneCache.getAnimatedBoneWorldPos(bone, entityPos, yBodyRot);
        }

        entity.setSyncedMuzzle(positions[0]);

        // Seat positions for the attachment system.
        class_243[] seats = new class_243[positions.length - 1];
        // Seats are positions 1–4, in the order seat1..seat4 of CANNON_BONES.
        System.arraycopy(positions, 1, seats, 0, seats.length);
        entity.setSeatPositions(seats);

        // Aim camera basis; pivot2 is the camera pivot, falling back to the muzzle.
        GeoBone pivot = this.getGeoModel().getAnimationProcessor().getBone("pivot2");
        // Index 4 is the camera slot for the single cannon; turret guns use slots 0–3.
        CartCannonAimCamera.setMuzzle(entity.method_5628(),
                4,
                positions[0],
                pivot != null ? TitanBoneCache.getAnimatedBoneWorldPos(pivot, entityPos, yBodyRot) : positions[0],
                entityPos, yBodyRot,
                entity.getRenderCannonYaw(partialTick), entity.getRenderCannonPitch(partialTick));

        // Send to the server — local driver only (otherwise every client would spam packets).
        class_310 mc = class_310.method_1551();
        // Packets go out only when the local player both rides this titan and is its controlling
        // passenger.
        if (mc.field_1724 == null || mc.field_1724.method_5854() != entity
                || entity.method_5642() != mc.field_1724) {
            return;
        }
        long currentTick = entity.method_37908().method_8510();
        Long lastTick = lastCannonSyncTick.get(entity.method_5628());
        if (lastTick != null && lastTick == currentTick) {
            return;
        }
        lastCannonSyncTick.put(entity.method_5628(), currentTick);
        ClientPlayNetworking.send(new CartCannonBoneSyncPayload(entity.method_5628(), positions));
    }

    /** Turret mode bone sync: fire/gun/seat positions for all four miniguns. */
    private void syncMinigunBones(CartShifterTitanEntity entity, float partialTick) {
        int guns = 4;
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);

        // Layout: [fire1..fireN, gun1..gunN, seat1..seatN].
        class_243[] positions = new class_243[guns * 3];
        for (int i = 0; i < guns; i++) {
            GeoBone fire = this.getGeoModel().getAnimationProcessor().getBone("fire" + (i + 1));
            GeoBone gun = this.getGeoModel().getAnimationProcessor().getBone("gun" + (i + 1));
            GeoBone seat = this.getGeoModel().getAnimationProcessor().getBone("seat" + (i + 1));
            if (fire == null || gun == null || seat == null) {
                // A missing bone for any gun skips the whole frame, so the miniguns never get a
                // partial set.
                return; // rig not loaded yet — skip this frame
            }
            positions[i] = TitanBoneCache.getAnimatedBoneWorldPos(fire, entityPos, yBodyRot);
            positions[guns + i] = TitanBoneCache.getAnimatedBoneWorldPos(gun, entityPos, yBodyRot);
            positions[guns * 2 + i] = TitanBoneCache.getAnimatedBoneWorldPos(seat, entityPos, yBodyRot);
        }

        class_243[] muzzles = new class_243[guns];
        class_243[] pivots = new class_243[guns];
        class_243[] seats = new class_243[guns];
        System.arraycopy(positions, 0, muzzles, 0, guns);
        System.arraycopy(positions, guns, pivots, 0, guns);
        System.arraycopy(positions, guns * 2, seats, 0, guns);

        // Muzzle and pivot positions for the miniguns, plus seats.
        entity.minigun().setBonePositions(muzzles, pivots);
        entity.setSeatPositions(seats);

        // Aim camera basis for every gun.
        for (int i = 0; i < guns; i++) {
            CartCannonAimCamera.setMuzzle(entity.method_5628(), i,
                    muzzles[i], pivots[i], entityPos, yBodyRot,
                    entity.minigun().renderYaw(i, partialTick), entity.minigun().renderPitch(i, partialTick));
        }

        // Send to the server — local driver only.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.method_5854() != entity
                || entity.method_5642() != mc.field_1724) {
            return;
        }
        long currentTick = entity.method_37908().method_8510();
        Long lastTick = lastCannonSyncTick.get(entity.method_5628());
        if (lastTick != null && lastTick == currentTick) {
            // Uses the same gate map as cannon mode, so at most one cannon or minigun packet goes
            // out per entity per tick.
            return;
        }
        lastCannonSyncTick.put(entity.method_5628(), currentTick);
        ClientPlayNetworking.send(new CartMinigunBoneSyncPayload(entity.method_5628(), positions));
    }

    /** Snaps every seat-attached passenger onto its seatN bone before rendering. */
    private void snapSeatPassengersToBones(CartShifterTitanEntity entity, float partialTick) {
        if (!entity.hasCrewedAttachment()) {
            return;
        }
        class_243 entityPos = entity.method_30950(partialTick);
        float yBodyRot = class_3532.method_17821(partialTick, entity.field_6220, entity.field_6283);

        // Four seats match seat1..seat4; a missing occupant or bone skips only that seat.
        for (int seat = 0; seat < 4; seat++) {
            class_1297 passenger = entity.getSeatOccupant(seat);
            if (passenger == null) {
                continue;
            }
            GeoBone bone = this.getGeoModel().getAnimationProcessor().getBone("seat" + (seat + 1));
            if (bone == null) {
                continue;
            }
            class_243 bonePos = TitanBoneCache.getAnimatedBoneWorldPos(bone, entityPos, yBodyRot);
            // The seat bone point goes through seatAnchorFor before the passenger is placed, so
            // the final position may differ from the raw bone.
            class_243 seatPos = entity.seatAnchorFor(bonePos, partialTick);
            passenger.method_5814(seatPos.field_1352, seatPos.field_1351, seatPos.field_1350);
            // Previous and last-tick fields match the new position so the passenger renders at the
            // seat with no interpolation lag.
            passenger.field_6014 = seatPos.field_1352;
            passenger.field_6036 = seatPos.field_1351;
            passenger.field_5969 = seatPos.field_1350;
            passenger.field_6038 = seatPos.field_1352;
            passenger.field_5971 = seatPos.field_1351;
            passenger.field_5989 = seatPos.field_1350;
        }
    }

    @Override
    protected float getDeathMaxRotation(CartShifterTitanEntity animatable) {
        // No tilt during the death animation.
        return 0.0F;
    }

    @Override
    public int getPackedOverlay(CartShifterTitanEntity animatable, float u, float partialTick) {
        // Always the default overlay, so there is no red hurt tint or white flash.
        return class_4608.field_21444;
    }
}
