package daot;

import daot.network.AttackTitanRoarPayload;
import daot.network.ButcherTentaclePayload;
import daot.network.EffectPayload;
import daot.network.OgreIronSkinTogglePayload;
import daot.network.OgreShifterSyncPayload;
import daot.network.TitanFallShakePayload;
import daot.network.TitanReachSyncPayload;

import com.mojang.serialization.Codec;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2591;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.class_9169;
import net.minecraft.class_9331;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main entrypoint: registers the common content and the server-side handlers. */
public class DannysAot implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("dannys-aot");

    // Clothing: item components, the uniforms, robe and scarf, and the uniform clip/unclip recipes.
    /** Allow-lists of the hood variants that hide the head or hat; no ids are listed. */
    public static final Set<UUID> BERSERK_AUTHORIZED_UUIDS = Set.of();
    public static final Set<UUID> ICHIGO_AUTHORIZED_UUIDS = Set.of();
    public static final Set<UUID> ICHIGO_RED_AUTHORIZED_UUIDS = Set.of();
    public static final class_9331<Boolean> CLIPPED = component("clipped", Codec.BOOL, class_9135.field_48547);
    public static final class_9331<String> UNIFORM_SKIN = component("uniform_skin", Codec.STRING, class_9135.field_48554);
    public static final class_9331<String> CLOAK_SKIN = component("cloak_skin", Codec.STRING, class_9135.field_48554);
    public static final class_9331<Integer> SYRINGE_WEAR = component("syringe_wear", Codec.INT, class_9135.field_48550);
    public static final class_1792 UNIFORM = item("uniform", new UniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 SCOUT_UNIFORM = item("scout_uniform", new UniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 GARRISON_UNIFORM = item("garrison_uniform", new GarrisonUniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 MILITARY_POLICE_UNIFORM = item("military_police_uniform", new MilitaryPoliceUniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 CULTIST_ROBE = item("cultist_robe", new CultistRobeItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 RED_SCARF = item("red_scarf", new RedScarfItem(class_1740.field_7897, class_1738.class_8051.field_41934, single()));
    public static final class_1865<UniformClipRecipe> UNIFORM_CLIP_SERIALIZER = class_2378.method_10230(class_7923.field_41189,
            id("uniform_clip"), new class_1866<>(UniformClipRecipe::new));
    public static final class_1865<UniformUnclipRecipe> UNIFORM_UNCLIP_SERIALIZER = class_2378.method_10230(class_7923.field_41189,
            id("uniform_unclip"), new class_1866<>(UniformUnclipRecipe::new));

    // Pure titans, sized after their rigs, with their nape and eye hitboxes.
    public static final class_1299<TitanEntity> TITAN = mob("titan", TitanEntity::new, 3.5f, 15f);
    public static final class_1299<TitanNapeEntity> TITAN_NAPE = part("titan_nape", TitanNapeEntity::new);
    public static final class_1299<TitanEyeEntity> TITAN_EYE = part("titan_eye", TitanEyeEntity::new);
    public static final class_1299<TitanEntity> MARIO_TITAN = mob("mario_titan", TitanEntity::new, 2f, 5f);
    public static final class_1299<FritzTitanEntity> FRITZ_TITAN = mob("fritz_titan", FritzTitanEntity::new, 3.5f, 15f);
    public static final class_1299<FritzTitanNapeEntity> FRITZ_TITAN_NAPE = part("fritz_titan_nape", FritzTitanNapeEntity::new);
    public static final class_1299<FritzTitanEyeEntity> FRITZ_TITAN_EYE = part("fritz_titan_eye", FritzTitanEyeEntity::new);
    public static final class_1299<TitanTropicalEntity> TITAN_TROPICAL = mob("titan_tropical", TitanTropicalEntity::new, 3f, 14f);
    public static final class_1299<TitanTropicalNapeEntity> TITAN_TROPICAL_NAPE = part("titan_tropical_nape", TitanTropicalNapeEntity::new);
    public static final class_1299<TitanTropicalEyeEntity> TITAN_TROPICAL_EYE = part("titan_tropical_eye", TitanTropicalEyeEntity::new);
    public static final class_1299<TitanBeardEntity> TITAN_BEARD = mob("titan_beard", TitanBeardEntity::new, 3f, 13f);
    public static final class_1299<TitanBeardEyeEntity> TITAN_BEARD_EYE = part("titan_beard_eye", TitanBeardEyeEntity::new);
    public static final class_1299<AbnormalTitanEntity> ABNORMAL_TITAN = mob("abnormal_titan", AbnormalTitanEntity::new, 3f, 12f);
    public static final class_1299<SmallTitanEntity> SMALL_TITAN = mob("small_titan", SmallTitanEntity::new, 2f, 6f);
    public static final class_1299<SmallTitanNapeEntity> SMALL_TITAN_NAPE = part("small_titan_nape", SmallTitanNapeEntity::new);
    public static final class_1299<SmallTitanEyeEntity> SMALL_TITAN_EYE = part("small_titan_eye", SmallTitanEyeEntity::new);
    public static final class_1299<SmallTitan2Entity> SMALL_TITAN_2 = mob("small_titan_2", SmallTitan2Entity::new, 2.5f, 7f);
    public static final class_1299<SmallTitan2NapeEntity> SMALL_TITAN_2_NAPE = part("small_titan_2_nape", SmallTitan2NapeEntity::new);
    public static final class_1299<SmallTitan2EyeEntity> SMALL_TITAN_2_EYE = part("small_titan_2_eye", SmallTitan2EyeEntity::new);
    public static final class_1299<YellowTitanEntity> YELLOW_TITAN = mob("yellow_titan", YellowTitanEntity::new, 1.5f, 4.5f);
    public static final class_1299<YellowTitanNapeEntity> YELLOW_TITAN_NAPE = part("yellow_titan_nape", YellowTitanNapeEntity::new);
    public static final class_1299<YellowTitanEyeEntity> YELLOW_TITAN_EYE = part("yellow_titan_eye", YellowTitanEyeEntity::new);
    public static final class_1299<OgreTitanEntity> OGRE_TITAN = mob("ogre_titan", OgreTitanEntity::new, 3f, 8.5f);
    public static final class_1299<OgreTitanNapeEntity> OGRE_TITAN_NAPE = part("ogre_titan_nape", OgreTitanNapeEntity::new);
    public static final class_1299<CrawlerTitanEntity> CRAWLER_TITAN = mob("crawler_titan", CrawlerTitanEntity::new, 3f, 4f);
    public static final class_1299<CrawlerTitanNapeEntity> CRAWLER_TITAN_NAPE = part("crawler_titan_nape", CrawlerTitanNapeEntity::new);
    public static final class_1299<CrawlerTitanEyeEntity> CRAWLER_TITAN_EYE = part("crawler_titan_eye", CrawlerTitanEyeEntity::new);
    public static final class_1299<CrawlingAbnormalTitanEntity> CRAWLING_ABNORMAL_TITAN = mob("crawling_abnormal_titan", CrawlingAbnormalTitanEntity::new, 3f, 4f);
    public static final class_1299<SadTitanEntity> SAD_TITAN = mob("sad_titan", SadTitanEntity::new, 1.5f, 4.5f);
    public static final class_1299<SadTitanNapeEntity> SAD_TITAN_NAPE = part("sad_titan_nape", SadTitanNapeEntity::new);
    public static final class_1299<SadTitanEyeEntity> SAD_TITAN_EYE = part("sad_titan_eye", SadTitanEyeEntity::new);
    public static final class_1299<ConnieFatherEntity> CONNIE_FATHER = mob("connie_father", ConnieFatherEntity::new, 1.2f, 3.5f);
    public static final class_1299<ConnieFatherNapeEntity> CONNIE_FATHER_NAPE = part("connie_father_nape", ConnieFatherNapeEntity::new);
    public static final class_1299<ConnieFatherEyeEntity> CONNIE_FATHER_EYE = part("connie_father_eye", ConnieFatherEyeEntity::new);
    public static final class_1299<SeveredHeadEntity> SEVERED_HEAD = register("severed_head",
            class_1299.class_1300.method_5903(SeveredHeadEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<CrawlingAbnormalTitanNapeEntity> CRAWLING_ABNORMAL_TITAN_NAPE =
            part("crawling_abnormal_titan_nape", CrawlingAbnormalTitanNapeEntity::new);
    public static final class_1299<ColossalTitanHandEntity> COLOSSAL_TITAN_HAND = register("colossal_titan_hand",
            class_1299.class_1300.method_5903(ColossalTitanHandEntity::new, class_1311.field_17715));
    // Titan steam: from a nape or stump, a colossal one's, and the colossal body's big puffs.
    public static final class_2400 NAPE_STEAM_PARTICLE =
            class_2378.method_10230(class_7923.field_41180, id("nape_steam"), FabricParticleTypes.simple());
    public static final class_2400 COLOSSAL_NAPE_STEAM_PARTICLE =
            class_2378.method_10230(class_7923.field_41180, id("colossal_nape_steam"), FabricParticleTypes.simple());
    public static final class_2400 COLOSSAL_STEAM_PARTICLE =
            class_2378.method_10230(class_7923.field_41180, id("colossal_steam"), FabricParticleTypes.simple());

    // The handheld ODM items: the blade and the APG gun (shared by the guns' and the ODM gear's code).
    public static final class_1792 BLADE = item("blade", new BladeItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 APG_GUN = item("apg_gun", new class_1792(new class_1792.class_1793().method_7889(1)));

    public static final class_1792 PURE_TITAN_SPAWN_EGG = item("pure_titan_spawn_egg", new PureTitanSpawnEggItem(new class_1792.class_1793()));
    public static final class_2248 HARDENED_BLOCK = block("hardened_block", new HardenedBlock());
    public static final class_1792 HARDENED_BLOCK_ITEM = item("hardened_block", new class_1747(HARDENED_BLOCK, new class_1792.class_1793()));
    public static final class_2248 STRWS_BLOCK = block("strws", new StrwsBlock());
    public static final class_1792 STRWS_ITEM = item("strws", new class_1747(STRWS_BLOCK, new class_1792.class_1793()));
    public static final class_2591<StrwsBlockEntity> STRWS_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("strws"),
            class_2591.class_2592.method_20528(StrwsBlockEntity::new, STRWS_BLOCK).method_11034(null));

    public static final class_1928.class_4313<class_1928.class_4310> RULE_TITAN_GRIEFING = GameRuleRegistry.register(
            "titanGriefing", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> RULE_UNFAIR_PURE_TITANS = GameRuleRegistry.register(
            "unfairPureTitans", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(false));
    public static final class_1928.class_4313<class_1928.class_4310> RULE_OGRE_SPAWNS = GameRuleRegistry.register(
            "ogreSpawns", class_1928.class_5198.field_24096, GameRuleFactory.createBooleanRule(true));

    @Override
    public void onInitialize() {
        ModSounds.register();
        OdmSkills.register();
        registerTitans();
        // A player's titan kill earns ODM XP (every pure titan is a HeavyTitan).
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            if (killer instanceof class_3222 player && (killed instanceof ShifterTitan || killed instanceof HeavyTitan)) {
                OdmSkills.awardTitanKill(player, killed);
            }
        });
    }

    /** Titan attributes and spawn rules, their payloads and their server handlers. */
    private static void registerTitans() {
        FabricDefaultAttributeRegistry.register(TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MARIO_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FRITZ_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_TROPICAL, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_BEARD, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ABNORMAL_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SMALL_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SMALL_TITAN_2, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(YELLOW_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(OGRE_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CRAWLER_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CRAWLING_ABNORMAL_TITAN, TitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SAD_TITAN, SadTitanEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CONNIE_FATHER, ConnieFatherEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_EYE, TitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FRITZ_TITAN_EYE, FritzTitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_TROPICAL_EYE, FritzTitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_BEARD_EYE, FritzTitanEyeEntity.createAttributes());
        for (class_1299<? extends TitanHitboxEntity<?>> part : java.util.List.of(TITAN_NAPE, FRITZ_TITAN_NAPE, TITAN_TROPICAL_NAPE,
                SMALL_TITAN_NAPE, SMALL_TITAN_EYE, SMALL_TITAN_2_NAPE, SMALL_TITAN_2_EYE, YELLOW_TITAN_NAPE, YELLOW_TITAN_EYE,
                OGRE_TITAN_NAPE, CRAWLER_TITAN_NAPE, CRAWLER_TITAN_EYE, SAD_TITAN_NAPE, SAD_TITAN_EYE, CONNIE_FATHER_NAPE,
                CONNIE_FATHER_EYE, CRAWLING_ABNORMAL_TITAN_NAPE)) {
            FabricDefaultAttributeRegistry.register(part, TitanHitboxEntity.createAttributes());
        }
        class_1317.method_20637(SAD_TITAN, class_9169.field_48745, class_2902.class_2903.field_13203, SadTitanEntity::checkSadTitanSpawnRules);
        class_1317.method_20637(TITAN_TROPICAL, class_9169.field_48745, class_2902.class_2903.field_13203,
                TitanTropicalEntity::checkTitanTropicalSpawnRules);
        class_1317.method_20637(CONNIE_FATHER, class_9169.field_48745, class_2902.class_2903.field_13203,
                ConnieFatherEntity::checkConnieFatherSpawnRules);

        PayloadTypeRegistry.playS2C().register(EffectPayload.TYPE, EffectPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(TitanReachSyncPayload.TYPE, TitanReachSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(TitanFallShakePayload.TYPE, TitanFallShakePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OgreShifterSyncPayload.TYPE, OgreShifterSyncPayload.STREAM_CODEC);
        // No server code in the tree answers these requests yet: their types are registered only.
        PayloadTypeRegistry.playC2S().register(AttackTitanRoarPayload.TYPE, AttackTitanRoarPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ButcherTentaclePayload.TYPE, ButcherTentaclePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(OgreIronSkinTogglePayload.TYPE, OgreIronSkinTogglePayload.STREAM_CODEC);

        ServerTickEvents.END_WORLD_TICK.register(BreachDistrictSpawner::tick);
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> TitanReach.forget(entity.method_5628()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> OgreHealAbility.onPlayerDisconnect(handler.field_14140.method_5667()));
    }

    public static boolean isTitanGriefingEnabled(class_1937 world) {
        return world.method_8450().method_8355(RULE_TITAN_GRIEFING);
    }

    /** Unfair pure titans bite twice as hard and cannot be stunned by the victim in their mouth. */
    public static boolean isUnfairPureTitans(class_1937 world) {
        return world.method_8450().method_8355(RULE_UNFAIR_PURE_TITANS);
    }

    public static boolean areOgreSpawnsAllowed(class_1937 world) {
        return world.method_8450().method_8355(RULE_OGRE_SPAWNS);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("dannys-aot", path);
    }

    private static class_1792.class_1793 single() {
        return new class_1792.class_1793().method_7889(1);
    }

    private static <T> class_9331<T> component(String name, Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        return class_2378.method_10230(class_7923.field_49658, id(name),
                class_9331.<T>method_57873().method_57881(codec).method_57882(packetCodec).method_57880());
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1299.class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, id(path), builder.method_5905(path));
    }

    private static <T extends class_1297> class_1299<T> mob(String path, class_1299.class_4049<T> factory, float width, float height) {
        return register(path, class_1299.class_1300.method_5903(factory, class_1311.field_6302).method_17687(width, height));
    }

    /** An invisible nape or eye hitbox. */
    private static <T extends class_1297> class_1299<T> part(String path, class_1299.class_4049<T> factory) {
        return register(path, class_1299.class_1300.method_5903(factory, class_1311.field_17715).method_17687(1.5f, 1.5f));
    }

    private static <T extends class_1792> T item(String path, T item) {
        return class_2378.method_10230(class_7923.field_41178, id(path), item);
    }

    private static <T extends class_2248> T block(String path, T block) {
        return class_2378.method_10230(class_7923.field_41175, id(path), block);
    }
}
