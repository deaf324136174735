/*
 * Sets up the client side of the mod once, at client start: key bindings, renderer providers
 * handed to item classes through their static consumer fields, entity and particle renderers,
 * network receivers, and tick, unload and disconnect hooks. onInitializeClient does the ODM,
 * clothing and key setup inline, then calls registerCannonsAndCart, registerGuns and
 * registerTitans in that order. Item renderers are built lazily: itemRenderer and armour wrap a
 * factory in a provider that creates one renderer on first use and reuses it. Much client state
 * lives in static fields of other classes, and the hooks here keep it current: receivers write it,
 * tick handlers advance it, and unload and disconnect handlers drop it.
 */
package daot;

import daot.gun.GunGeoRenderer;
import daot.gun.GunInputHandler;
import daot.gun.GunItem;
import daot.gun.GunPose;
import daot.gun.RemoteGunAimTracker;
import daot.network.GunAimSyncPayload;
import daot.compat.sophisticatedbackpacks.DmnkBackpack;
import daot.compat.sophisticatedbackpacks.DmnkBackpackCurios;
import daot.compat.sophisticatedbackpacks.DmnkBackpackRenderer;
import daot.network.APGRecoilSyncPayload;
import daot.network.OdmPermitPayload;
import daot.network.RealisticODMPayload;
import daot.network.TorpedoStateSyncPayload;
import daot.network.CartEjectAnimPayload;
import daot.network.TitanImpactShakePayload;
import daot.network.EffectPayload;
import daot.network.TitanFallShakePayload;
import daot.network.TitanReachSyncPayload;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1304;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_572;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_756;
import net.minecraft.class_7923;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The mod's client entrypoint: key mappings, client receivers, HUD and tick handlers. */
@Environment(EnvType.CLIENT)
public class DannysAotClient implements ClientModInitializer {
    /** Combat and power keys (CombatKeyMappingMixin keeps them from taking vanilla keys over). */
    public static class_304 COMBAT_MODE_TOGGLE_KEY, COMBAT_LEFT_HOOK_KEY, COMBAT_RIGHT_HOOK_KEY, COMBAT_BLOCK_KEY,
            COMBAT_SHIFT_LOCK_KEY, SHIFTER_DODGE_KEY, TITAN_SHIFT_KEY, TEASE_SHIFT_KEY, RELOAD_BLADE_KEY, APG_RELOAD_KEY,
            TITAN_ROAR_KEY, STEALTH_MODE_KEY, AWAKENED_POWER_KEY, HOOD_TOGGLE_KEY, HIDE_SHIFTER_UI_KEY,
            THUNDER_SPEAR_LOAD_KEY, FLARE_LOAD_KEY, FLARE_CYCLE_KEY, SHIFTER_ABILITY_1_KEY, SHIFTER_ABILITY_2_KEY,
            SHIFTER_ABILITY_3_KEY, SHIFTER_ABILITY_4_KEY, SHIFTER_ABILITY_5_KEY, SHIFTER_ABILITY_6_KEY,
            SHIFTER_ABILITY_7_KEY, SHIFTER_ABILITY_8_KEY, SHIFTER_ABILITY_9_KEY;
    /** Reloads the held gun (R, as the guns' tooltip says). */
    public static class_304 GUN_RELOAD_KEY;

    @Override
    public void onInitializeClient() {
        OdmSkillClient.register();
        CameraShakeHandler.register();

        // Keys: GLFW key codes; the shifter abilities sit on the hotbar number keys.
        COMBAT_MODE_TOGGLE_KEY = key("combat_mode_toggle", 86);
        // GLFW codes for letters equal their uppercase ASCII, so 86 above is V, 81 is Q and 69 is
        // E; Q and E are also vanilla's drop and inventory defaults.
        COMBAT_LEFT_HOOK_KEY = key("combat_left_hook", 81);
        COMBAT_RIGHT_HOOK_KEY = key("combat_right_hook", 69);
        COMBAT_BLOCK_KEY = key("combat_block", 67);
        // 342 is GLFW's left Alt.
        COMBAT_SHIFT_LOCK_KEY = key("combat_shift_lock", 342);
        SHIFTER_DODGE_KEY = key("shifter_dodge", 88);
        TITAN_SHIFT_KEY = key("titan_shift", 71);
        TEASE_SHIFT_KEY = key("tease_shift", 72);
        // 82 is R, the same default GUN_RELOAD_KEY gets in registerGuns, so blade and gun reload
        // start out on one key.
        RELOAD_BLADE_KEY = key("reload_blade", 82);
        APG_RELOAD_KEY = key("apg_reload", 77);
        TITAN_ROAR_KEY = key("titan_roar", 66);
        STEALTH_MODE_KEY = key("stealth_mode", 78);
        AWAKENED_POWER_KEY = key("awakened_power", 90);
        HOOD_TOGGLE_KEY = key("hood_toggle", 74);
        HIDE_SHIFTER_UI_KEY = key("hide_shifter_ui", 85);
        THUNDER_SPEAR_LOAD_KEY = key("thunder_spear_load", 75);
        FLARE_LOAD_KEY = key("flare_load", 79);
        FLARE_CYCLE_KEY = key("flare_cycle", 80);
        SHIFTER_ABILITY_1_KEY = key("shifter_ability_1", 49);
        SHIFTER_ABILITY_2_KEY = key("shifter_ability_2", 50);
        SHIFTER_ABILITY_3_KEY = key("shifter_ability_3", 51);
        SHIFTER_ABILITY_4_KEY = key("shifter_ability_4", 52);
        SHIFTER_ABILITY_5_KEY = key("shifter_ability_5", 53);
        SHIFTER_ABILITY_6_KEY = key("shifter_ability_6", 54);
        SHIFTER_ABILITY_7_KEY = key("shifter_ability_7", 55);
        SHIFTER_ABILITY_8_KEY = key("shifter_ability_8", 56);
        SHIFTER_ABILITY_9_KEY = key("shifter_ability_9", 57);

        // Clothing renderers: each worn item gets one renderer, its model state set for each wearer.
        UniformItem.clientRendererConsumer = armour(UniformRenderer::new, UniformRenderer::updateModelState);
        GarrisonUniformItem.clientRendererConsumer = armour(GarrisonUniformRenderer::new, GarrisonUniformRenderer::updateModelState);
        MilitaryPoliceUniformItem.clientRendererConsumer =
                armour(MilitaryPoliceUniformRenderer::new, MilitaryPoliceUniformRenderer::updateModelState);
        // The robe's wearer callback does nothing, so its one renderer is returned unchanged for
        // every wearer; the ODM harness below does the same.
        CultistRobeItem.clientRendererConsumer = armour(CultistRobeRenderer::new, (renderer, wearer, stack) -> { });
        // The trench coat needs both an item renderer and a worn renderer, so it builds its own
        // provider rather than using itemRenderer or armour; each renderer is created on first
        // request and then reused.
        TrenchCoatItem.clientRendererConsumer = sink -> sink.accept(new GeoRenderProvider() {
            private TrenchCoatItemRenderer itemRenderer;
            private GeoArmorRenderer<TrenchCoatItem> wornRenderer;

            @Override
            public class_756 getGeoItemRenderer() {
                if (itemRenderer == null) itemRenderer = new TrenchCoatItemRenderer();
                return itemRenderer;
            }

            @Override
            public <T extends class_1309> class_572<?> getGeoArmorRenderer(T wearer, class_1799 stack, class_1304 slot, class_572<T> original) {
                if (wornRenderer == null) wornRenderer = new GeoArmorRenderer<>(new TrenchCoatItemModel());
                // The cast requires the stack to hold a TrenchCoatItem; any other item would throw
                // ClassCastException here.
                TrenchCoatItem coat = (TrenchCoatItem) stack.method_7909();
                TrenchCoatItemModel model = (TrenchCoatItemModel) wornRenderer.getGeoModel();
                // One model is shared by all coat items, so its geometry and texture are repointed
                // to this coat's paths on every call, before the renderer is returned; without
                // this a coat would draw with the previous coat's look.
                model.currentGeo = class_2960.method_60655(coat.getNamespace(), coat.getGeoPath());
                model.currentTexture = class_2960.method_60655(coat.getNamespace(), coat.getTexturePath());
                return wornRenderer;
            }
        });
        // ODM gear: client receivers, body spin and tilts, glass smash, blade trails, the rig's input, HUD, poses and wires.
        ClientPlayNetworking.registerGlobalReceiver(TorpedoStateSyncPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            // The payload names a player by entity id; with no world loaded, or an id that is not
            // a player in this world, the update is dropped.
            if (context.client().field_1687 != null && context.client().field_1687.method_8469(payload.playerId()) instanceof class_1657 player) {
                TorpedoHitbox.set(player, payload.active());
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(OdmPermitPayload.TYPE, (payload, context) -> context.client().execute(() -> {
            // Both values are overwritten by each payload; nothing here merges or resets them.
            DmnkPermits.clientEnabled = payload.enabled();
            DmnkPermits.clientTier = payload.tier();
        }));
        ClientPlayNetworking.registerGlobalReceiver(APGRecoilSyncPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ODMReleaseSpinHandler.applyRecoil(payload.playerId(), payload.handMask())));
        ClientPlayNetworking.registerGlobalReceiver(RealisticODMPayload.TYPE, (payload, context) ->
                context.client().execute(() -> RealisticODM.setEnabled(payload.enabled())));
        ODMReleaseSpinHandler.register();
        ODMTorpedoTilt.register();
        ODMUpOrbitTilt.register();
        OdmRigInputHandler.register();
        OdmRigBalanceHUD.register();
        OdmRigPlayerAnimationHandler.register();
        OdmRigWireRenderer.register();
        BladeTrailClient.register();
        ODMFlightFeel.register();
        PrototypeOdmClient.registerHud();
        // Runs at the end of every client tick; smashGlass decides when it does nothing.
        ClientTickEvents.END_CLIENT_TICK.register(DannysAotClient::smashGlass);
        // Renderers: the rig, the harness (drawing its stored gear), the DMNK gear and grips, the backpack.
        EntityRendererRegistry.register(DannysAot.ODM_TRAINING_RIG_ENTITY, OdmRigRenderer::new);
        ODMHarnessItem.clientRendererConsumer = armour(ODMHarnessArmorRenderer::new, (renderer, wearer, stack) -> { });
        // Unlike the other fields, this factory receives the gear item, so each gear gets a
        // vertical renderer built from its own gear.itemModel().
        PrototypeOdmGearItem.verticalRendererFactory = (gear, sink) -> itemRenderer(() -> new VerticalGearItemRenderer(gear.itemModel())).accept(sink);
        PrototypeOdmGripItem.clientRendererConsumer = itemRenderer(PrototypeOdmGripRenderer::new);
        Gen2OdmGripItem.gen2RendererConsumer = itemRenderer(Gen2OdmGripRenderer::new);
        DmnkBackpackCurios.registerRenderer();
        // Only registered when DmnkBackpack.item() returns an item; with null the backpack gets no
        // built-in renderer.
        if (DmnkBackpack.item() != null) {
            BuiltinItemRendererRegistry.INSTANCE.register(DmnkBackpack.item(), (stack, mode, matrices, buffers, light, overlay) ->
                    DmnkBackpackRenderer.renderItem(matrices, buffers, light, overlay));
        }
        registerCannonsAndCart();

        // The white hearts' textures, once the texture manager is up.
        ClientTickEvents.END_CLIENT_TICK.register(client -> WhiteHeartTextures.register());
        registerGuns();
        registerTitans();
    }

    /** Guns (input, poses, remote aim), the stick grenade's renderers, and the flare and nuke-cloud particles. */
    private static void registerGuns() {
        // Registered apart from the other keys, but on 82 (R) like RELOAD_BLADE_KEY.
        GUN_RELOAD_KEY = key("gun_reload", 82);
        GunInputHandler.register();
        GunPose.registerDefaults();
        // The receiver records each player's aiming flag by id, the tracker ticks once per client
        // tick, and leaving a server clears it so no aim state carries into the next connection.
        ClientPlayNetworking.registerGlobalReceiver(GunAimSyncPayload.TYPE, (payload, context) ->
                RemoteGunAimTracker.updateState(payload.playerId(), payload.aiming()));
        ClientTickEvents.END_CLIENT_TICK.register(client -> RemoteGunAimTracker.tick());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> RemoteGunAimTracker.clear());
        StickGrenadeItem.clientRendererConsumer = itemRenderer(StickGrenadeItemRenderer::new);
        // Each gun draws through its own renderer: geo/<gun>.geo.json, textures/item/<gun>.png, GUI sprite textures/item/<gun>_gui.png.
        GunItem.clientRendererConsumer = (gun, sink) -> itemRenderer(() -> {
            // Only the registry id's path is used, so all three resources always sit in the
            // dannys-aot namespace; the lookup runs inside the supplier, that is only when the
            // gun's renderer is first requested.
            String name = class_7923.field_41178.method_10221(gun).method_12832();
            return new GunGeoRenderer(class_2960.method_60655("dannys-aot", "geo/" + name + ".geo.json"),
                    class_2960.method_60655("dannys-aot", "textures/item/" + name + ".png"),
                    class_2960.method_60655("dannys-aot", "textures/item/" + name + "_gui.png"));
        }).accept(sink);
        EntityRendererRegistry.register(DannysAot.STICK_GRENADE_ENTITY, StickGrenadeRenderer::new);
        ParticleFactoryRegistry particles = ParticleFactoryRegistry.getInstance();
        particles.register(DannysAot.FLARE_PARTICLE, FlareParticle.Provider::new);
        // The five nuke particle types each get a provider of one class, differing only in the
        // Mode they pass.
        particles.register(DannysAot.NUKE_SMOKE_PARTICLE, sprites -> new NukeCloudParticle.Provider(sprites, NukeCloudParticle.Mode.SMOKE));
        particles.register(DannysAot.NUKE_FIRE_PARTICLE, sprites -> new NukeCloudParticle.Provider(sprites, NukeCloudParticle.Mode.FIRE));
        particles.register(DannysAot.NUKE_DUST_PARTICLE, sprites -> new NukeCloudParticle.Provider(sprites, NukeCloudParticle.Mode.DUST));
        particles.register(DannysAot.NUKE_STEAM_PARTICLE, sprites -> new NukeCloudParticle.Provider(sprites, NukeCloudParticle.Mode.STEAM));
        particles.register(DannysAot.NUKE_SMOKE_SCREEN_PARTICLE,
                sprites -> new NukeCloudParticle.Provider(sprites, NukeCloudParticle.Mode.SMOKE_SCREEN));
        // Flares are drawn in a late pass, behind Distant Horizons' terrain where that mod is present.
        FlareLateRenderer.register();
        DhFlareDepth.install();
    }

    /** Cannon and cart renderers, item renderers, operation, aim arc, crosshair, eject animation and shakes. */
    private static void registerCannonsAndCart() {
        // Both cannons share MobileCannonRenderer and differ only in the model they pass.
        EntityRendererRegistry.register(DannysAot.MOBILE_CANNON_ENTITY, ctx -> new MobileCannonRenderer<>(ctx, new MobileCannonModel()));
        EntityRendererRegistry.register(DannysAot.STATIONARY_CANNON_ENTITY, ctx -> new MobileCannonRenderer<>(ctx, new StationaryCannonModel()));
        EntityRendererRegistry.register(DannysAot.CANNON_BALL, CannonBallRenderer::new);
        // The cart's shell is drawn with the cannon ball's renderer.
        EntityRendererRegistry.register(DannysAot.CART_CANNON_SHELL, CannonBallRenderer::new);
        EntityRendererRegistry.register(DannysAot.CART_ATTACHMENT, CartAttachmentRenderer::new);
        EntityRendererRegistry.register(DannysAot.CART_BOULDER, CartBoulderRenderer::new);
        // The item renderers use the same MODEL and TEXTURE constants as the entity models, so
        // held and placed cannons match.
        DannysAot.MOBILE_CANNON.clientRendererConsumer =
                itemRenderer(() -> new MobileCannonItemRenderer(MobileCannonModel.MODEL, MobileCannonModel.TEXTURE));
        DannysAot.STATIONARY_CANNON.clientRendererConsumer =
                itemRenderer(() -> new MobileCannonItemRenderer(StationaryCannonModel.MODEL, StationaryCannonModel.TEXTURE));
        CartAttachmentItem.clientRendererConsumer = itemRenderer(CartAttachmentItemRenderer::new);
        MobileCannonClient.register();
        MobileCannonAimArc.register();
        CartCannonCrosshairHUD.register();
        EntityRendererRegistry.register(DannysAot.CART_SHIFTER_TITAN, CartShifterTitanRenderer::new);
        CartEjectPlayerAnimationHandler.register();
        // The inventory key opens the cart's cargo for a pilot who may open it; everyone else keeps the key.
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            // Checked at the start of each tick; the key is drained only while the local player's
            // method_5854 entity is a CartShifterTitanEntity whose canPilotOpenCargo accepts this
            // player.
            if (client.field_1724 != null && client.field_1724.method_5854() instanceof CartShifterTitanEntity cart
                    && cart.canPilotOpenCargo(client.field_1724)) {
                CartCargoKey.drainInventoryKey(client);
            }
        });
        // Rebuilds the launch point as a vector and passes the entity id and steam-trail flag
        // through unchanged.
        ClientPlayNetworking.registerGlobalReceiver(CartEjectAnimPayload.TYPE, (payload, context) ->
                CartEjectPlayerAnimationHandler.play(payload.entityId(),
                        new class_243(payload.launchX(), payload.launchY(), payload.launchZ()), payload.steamTrail()));
        // Impact shake and the titans' fall shake both end in TitanShake.feel with a position and
        // an intensity.
        ClientPlayNetworking.registerGlobalReceiver(TitanImpactShakePayload.TYPE, (payload, context) ->
                TitanShake.feel(new class_243(payload.x(), payload.y(), payload.z()), payload.intensity()));
    }

    /** Titans on the client: renderers, steam, the reach mirror, fall shake, blood, grab animations, ragdolls, debris, decapitation. */
    private static void registerTitans() {
        // These three build their renderers directly, each with its own geometry name, instead of
        // going through pureTitan.
        EntityRendererRegistry.register(DannysAot.SAD_TITAN, context -> new GeoEntityRenderer<>(context, new PureTitanModel<>("sadtitan")));
        EntityRendererRegistry.register(DannysAot.CONNIE_FATHER,
                context -> new GeoEntityRenderer<>(context, new PureTitanModel<>("conniefather")));
        EntityRendererRegistry.register(DannysAot.TITAN_TROPICAL, context -> new GeoEntityRenderer<>(context, new PureTitanModel<>("tropical")));
        // The other pure titans, drawn from the geometry their arm rig is named after (reachGeoName; the crawlers share one).
        pureTitan(DannysAot.TITAN, "puretitan");
        pureTitan(DannysAot.MARIO_TITAN, "mario_titan");
        pureTitan(DannysAot.FRITZ_TITAN, "titanfritz");
        pureTitan(DannysAot.TITAN_BEARD, "titan_beard");
        pureTitan(DannysAot.ABNORMAL_TITAN, "abnormal");
        pureTitan(DannysAot.SMALL_TITAN, "small_titan");
        pureTitan(DannysAot.SMALL_TITAN_2, "small_titan2");
        pureTitan(DannysAot.YELLOW_TITAN, "yellowtitan");
        pureTitan(DannysAot.OGRE_TITAN, "ogre");
        pureTitan(DannysAot.CRAWLER_TITAN, "crawler");
        // The crawling abnormal titan reuses the crawler geometry, matching the reachGeoName it
        // inherits.
        pureTitan(DannysAot.CRAWLING_ABNORMAL_TITAN, "crawler");
        // Sixteen nape and eye types share TitanHitboxRenderer.
        for (class_1299<? extends TitanHitboxEntity<?>> part : List.of(DannysAot.TITAN_NAPE, DannysAot.FRITZ_TITAN_NAPE,
                DannysAot.TITAN_TROPICAL_NAPE, DannysAot.SMALL_TITAN_NAPE, DannysAot.SMALL_TITAN_EYE, DannysAot.SMALL_TITAN_2_NAPE,
                DannysAot.SMALL_TITAN_2_EYE, DannysAot.YELLOW_TITAN_NAPE, DannysAot.YELLOW_TITAN_EYE, DannysAot.OGRE_TITAN_NAPE,
                DannysAot.CRAWLER_TITAN_NAPE, DannysAot.CRAWLER_TITAN_EYE, DannysAot.SAD_TITAN_NAPE, DannysAot.SAD_TITAN_EYE,
                DannysAot.CONNIE_FATHER_NAPE, DannysAot.CONNIE_FATHER_EYE)) {
            EntityRendererRegistry.register(part, TitanHitboxRenderer::new);
        }
        // These four eye types are declared with a wider entity bound than the list above accepts,
        // so they get their own loop with the same renderer.
        for (class_1299<? extends class_1309> eye : List.of(DannysAot.TITAN_EYE, DannysAot.FRITZ_TITAN_EYE,
                DannysAot.TITAN_TROPICAL_EYE, DannysAot.TITAN_BEARD_EYE)) {
            EntityRendererRegistry.register(eye, TitanHitboxRenderer::new);
        }
        // The crawling abnormal nape has its own renderer instead of TitanHitboxRenderer.
        EntityRendererRegistry.register(DannysAot.CRAWLING_ABNORMAL_TITAN_NAPE, CrawlingAbnormalTitanNapeRenderer::new);
        EntityRendererRegistry.register(DannysAot.SEVERED_HEAD, SeveredHeadRenderer::new);
        EntityRendererRegistry.register(DannysAot.COLOSSAL_TITAN_HAND, ColossalTitanHandRenderer::new);
        // The tree's one steam particle serves the nape, colossal nape and colossal body steam.
        for (class_2400 steam : List.of(DannysAot.NAPE_STEAM_PARTICLE, DannysAot.COLOSSAL_NAPE_STEAM_PARTICLE,
                DannysAot.COLOSSAL_STEAM_PARTICLE)) {
            ParticleFactoryRegistry.getInstance().register(steam, ColossalBodySteamParticle.Provider::new);
        }

        // Reach payloads go to TitanReachClient, whose ridePosition is also the lookup
        // TitanHandHold is given below.
        ClientPlayNetworking.registerGlobalReceiver(TitanReachSyncPayload.TYPE, (payload, context) -> TitanReachClient.accept(payload));
        ClientPlayNetworking.registerGlobalReceiver(TitanFallShakePayload.TYPE, (payload, context) ->
                TitanShake.feel(new class_243(payload.x(), payload.y(), payload.z()), payload.intensity()));
        // Only the "blood" effect is handled; any other name is ignored, and comparing from the
        // constant side means a null name is ignored too.
        ClientPlayNetworking.registerGlobalReceiver(EffectPayload.TYPE, (payload, context) -> {
            if ("blood".equals(payload.effect())) blood(payload);
        });
        TitanHandHold.setClientLookup(TitanReachClient::ridePosition);
        TitanEatenAnimationHandler.register();
        DecapitationClient.register();
        // Without a world the ragdolls and debris forget everything.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            TitanReachClient.tick();
            // The world is passed as is, null included.
            TitanRagdoll.tickAll(client.field_1687);
            TitanDebris.tickAll(client.field_1687);
        });
        ClientEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // Per-entity state is keyed by entity id and dropped as each entity unloads; players
            // also lose eaten-animation state, which is keyed by UUID.
            TitanReachClient.forget(entity.method_5628());
            TitanBodyShape.forget(entity.method_5628());
            TitanRagdoll.end(entity.method_5628());
            if (entity instanceof class_1657 player) TitanEatenAnimationHandler.clearState(player.method_5667());
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Leaving a server empties the reach mirror and body shapes all at once rather than
            // entity by entity.
            TitanReachClient.clear();
            TitanBodyShape.clear();
        });
    }

    private static void pureTitan(class_1299<? extends TitanEntity> type, String geoName) {
        // The renderer is typed on TitanEntity for every titan type passed in.
        EntityRendererRegistry.register(type, context -> new GeoEntityRenderer<TitanEntity>(context, new PureTitanModel<>(geoName)));
    }

    /** Blood spurting from a wound: more drops, flung faster, the larger the effect's scale (1 a hit, 3 a lost limb). */
    private static void blood(EffectPayload payload) {
        class_638 world = class_310.method_1551().field_1687;
        // With no world loaded nothing is spawned.
        if (world == null) return;
        // One block-state particle effect is built per payload and reused for every drop.
        class_2388 blood = new class_2388(class_2398.field_11217, class_2246.field_10002.method_9564());
        class_5819 random = world.field_9229;
        float scale = payload.intensity();
        // Drop count is 12 times the scale, rounded: scale 1 gives 12, scale 3 gives 36, and a
        // zero or negative scale spawns none.
        for (int i = 0; i < Math.round(12 * scale); i++) {
            // Horizontal speeds fall in [-0.15, 0.15) times scale and vertical ones in [0, 0.3)
            // times scale, so drops start level or rising; at scale 3 they can rise at up to 0.9.
            world.method_8406(blood, payload.x(), payload.y(), payload.z(), (random.method_43058() - 0.5) * 0.3 * scale,
                    random.method_43058() * 0.3 * scale, (random.method_43058() - 0.5) * 0.3 * scale);
        }
    }

    private static class_304 key(String name, int code) {
        // The translation key and the shared category both carry the dannys-aot prefix; the
        // returned binding is what the static key fields hold.
        return KeyBindingHelper.registerKeyBinding(new class_304("key.dannys-aot." + name, class_3675.class_307.field_1668,
                code, "category.dannys-aot.main"));
    }

    /** Flying fast on ODM, hooked or just let go, breaks the glass in the player's path. */
    private static void smashGlass(class_310 client) {
        // With no player, or when client.method_1493() is true, there is no glass check this tick.
        if (client.field_1724 == null || client.method_1493()) return;
        HookPoint left = ODMTickHandler.getLeftHook();
        HookPoint right = ODMTickHandler.getRightHook();
        // Precedence groups this as (left present and active) or (right present and active), so
        // one active hook is enough; with neither, the check still runs but is told no hook is
        // held.
        ODMGlassSmash.tick(client.field_1724, left != null && left.active || right != null && right.active);
    }

    /**
     * Returns a consumer that hands each sink a new provider; inside it the factory runs at most
     * once, on the first getGeoItemRenderer call, and later calls reuse that renderer.
     */
    private static Consumer<Consumer<GeoRenderProvider>> itemRenderer(Supplier<? extends class_756> factory) {
        return sink -> sink.accept(new GeoRenderProvider() {
            private class_756 renderer;

            @Override
            public class_756 getGeoItemRenderer() {
                if (renderer == null) renderer = factory.get();
                return renderer;
            }
        });
    }

    /**
     * The per-call hook armour uses to set its shared renderer up for the current wearer and
     * stack.
     */
    private interface WearerState<R> {
        void update(R renderer, class_1309 wearer, class_1799 stack);
    }

    /**
     * Like itemRenderer but for worn armour: the renderer is made once per provider, and
     * state.update runs on every call before it is returned, since that one renderer serves every
     * wearer and stack in turn.
     */
    private static <R extends class_572<?>> Consumer<Consumer<GeoRenderProvider>> armour(Supplier<R> factory, WearerState<R> state) {
        return sink -> sink.accept(new GeoRenderProvider() {
            private R renderer;

            @Override
            public <T extends class_1309> class_572<?> getGeoArmorRenderer(T wearer, class_1799 stack, class_1304 slot, class_572<T> original) {
                if (renderer == null) renderer = factory.get();
                state.update(renderer, wearer, stack);
                return renderer;
            }
        });
    }
}
