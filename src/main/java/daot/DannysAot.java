/*
 * Registers the mod's content when the class loads and wires its server-side behaviour at
 * initialization. The static fields are initialized in textual order, each one going through a
 * small helper that puts it into the matching game registry under the dannys-aot namespace, so a
 * field may only use fields declared above it. onInitialize then registers sounds and skills,
 * default attributes and spawn rules, the network payload types with their codecs, and the server
 * receivers, which check who sent a request before acting on titans, guns, ODM gear, cannons or
 * the Cart Titan. Static getters read the mod's game rules from a world at call time.
 */
package daot;

import daot.compat.sophisticatedbackpacks.DmnkBackpack;
import daot.network.APGRecoilSyncPayload;
import daot.network.AttackTitanRoarPayload;
import daot.network.BladeJabPayload;
import daot.network.ButcherTentaclePayload;
import daot.gun.AntiTitanRifleItem;
import daot.gun.FlintlockItem;
import daot.gun.GunAimState;
import daot.gun.GunFire;
import daot.gun.MarleyanMauserItem;
import daot.gun.MarleyanRifleItem;
import daot.gun.MusketItem;
import daot.network.EffectPayload;
import daot.network.GrabBoneSyncPayload;
import daot.network.HitboxBoneSyncPayload;
import daot.network.GunAimSyncPayload;
import daot.network.GunAimUpdatePayload;
import daot.network.GunFirePayload;
import daot.network.GunReloadPayload;
import daot.network.GlassSmashPayload;
import daot.network.OdmPermitPayload;
import daot.network.OdmRigLeanPayload;
import daot.network.CartAttachmentPlacePayload;
import daot.network.CartCannonBoneSyncPayload;
import daot.network.CartCargoOpenPayload;
import daot.network.CartEjectAnimPayload;
import daot.network.CartMinigunAimPayload;
import daot.network.CartMinigunBoneSyncPayload;
import daot.network.CartMinigunTriggerPayload;
import daot.network.MobileCannonPayload;
import daot.network.OgreIronSkinTogglePayload;
import daot.network.OgreShifterSyncPayload;
import daot.network.PrototypeOdmOverheatPayload;
import daot.network.RealisticODMPayload;
import daot.network.SetHarnessGearPayload;
import daot.network.TitanFallShakePayload;
import daot.network.TitanImpactShakePayload;
import daot.network.TitanReachSyncPayload;
import daot.network.TorpedoHitboxPayload;
import daot.network.TorpedoStateSyncPayload;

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
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_1268;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1317;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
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
    /**
     * Named after the same mod id that id() uses for every registry entry.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("dannys-aot");

    // Clothing: item components, the uniforms, robe and scarf, and the uniform clip/unclip recipes.
    /** Allow-lists of the hood variants that hide the head or hat; no ids are listed. */
    public static final Set<UUID> BERSERK_AUTHORIZED_UUIDS = Set.of();
    public static final Set<UUID> ICHIGO_AUTHORIZED_UUIDS = Set.of();
    public static final Set<UUID> ICHIGO_RED_AUTHORIZED_UUIDS = Set.of();
    /**
     * Each data component carries a saving codec and a network codec: CLIPPED is a boolean flag,
     * the two skin components hold strings, and SYRINGE_WEAR holds an integer.
     */
    public static final class_9331<Boolean> CLIPPED = component("clipped", Codec.BOOL, class_9135.field_48547);
    public static final class_9331<String> UNIFORM_SKIN = component("uniform_skin", Codec.STRING, class_9135.field_48554);
    public static final class_9331<String> CLOAK_SKIN = component("cloak_skin", Codec.STRING, class_9135.field_48554);
    public static final class_9331<Integer> SYRINGE_WEAR = component("syringe_wear", Codec.INT, class_9135.field_48550);
    /**
     * The four uniforms and the robe pass the same material and slot arguments, and the scarf
     * differs only in its slot argument; single() limits each of them to one per stack.
     */
    public static final class_1792 UNIFORM = item("uniform", new UniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 SCOUT_UNIFORM = item("scout_uniform", new UniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 GARRISON_UNIFORM = item("garrison_uniform", new GarrisonUniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 MILITARY_POLICE_UNIFORM = item("military_police_uniform", new MilitaryPoliceUniformItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 CULTIST_ROBE = item("cultist_robe", new CultistRobeItem(class_1740.field_7897, class_1738.class_8051.field_41935, single()));
    public static final class_1792 RED_SCARF = item("red_scarf", new RedScarfItem(class_1740.field_7897, class_1738.class_8051.field_41934, single()));
    /**
     * Both serializers are built from a recipe constructor reference and registered under their
     * own ids, uniform_clip and uniform_unclip.
     */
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
    /**
     * The abnormal titan declares no nape or eye type of its own; the ogre and the crawling
     * abnormal titan declare only a nape, and the bearded titan only an eye.
     */
    public static final class_1299<AbnormalTitanEntity> ABNORMAL_TITAN = mob("abnormal_titan", AbnormalTitanEntity::new, 3f, 12f);
    public static final class_1299<SmallTitanEntity> SMALL_TITAN = mob("small_titan", SmallTitanEntity::new, 2f, 6f);
    public static final class_1299<SmallTitanNapeEntity> SMALL_TITAN_NAPE = part("small_titan_nape", SmallTitanNapeEntity::new);
    public static final class_1299<SmallTitanEyeEntity> SMALL_TITAN_EYE = part("small_titan_eye", SmallTitanEyeEntity::new);
    public static final class_1299<SmallTitan2Entity> SMALL_TITAN_2 = mob("small_titan_2", SmallTitan2Entity::new, 2.5f, 7f);
    public static final class_1299<SmallTitan2NapeEntity> SMALL_TITAN_2_NAPE = part("small_titan_2_nape", SmallTitan2NapeEntity::new);
    public static final class_1299<SmallTitan2EyeEntity> SMALL_TITAN_2_EYE = part("small_titan_2_eye", SmallTitan2EyeEntity::new);
    /**
     * These are the smallest titan boxes here: the yellow and sad titans are 1.5 wide and 4.5
     * tall, and the crawlers are 3 wide but only 4 tall.
     */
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
    /**
     * The severed head calls register() directly instead of mob() or part(), so it shares the
     * hitboxes' spawn group but has its own 0.5 by 0.5 box.
     */
    public static final class_1299<SeveredHeadEntity> SEVERED_HEAD = register("severed_head",
            class_1299.class_1300.method_5903(SeveredHeadEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    /**
     * Declared after the severed head, but it still gets its attributes in the same part loop as
     * the other napes in registerTitans.
     */
    public static final class_1299<CrawlingAbnormalTitanNapeEntity> CRAWLING_ABNORMAL_TITAN_NAPE =
            part("crawling_abnormal_titan_nape", CrawlingAbnormalTitanNapeEntity::new);
    /**
     * With no size call, the hand keeps the builder's default dimensions.
     */
    public static final class_1299<ColossalTitanHandEntity> COLOSSAL_TITAN_HAND = register("colossal_titan_hand",
            class_1299.class_1300.method_5903(ColossalTitanHandEntity::new, class_1311.field_17715));
    // Titan steam: from a nape or stump, a colossal one's, and the colossal body's big puffs.
    public static final class_2400 NAPE_STEAM_PARTICLE = particle("nape_steam");
    public static final class_2400 COLOSSAL_NAPE_STEAM_PARTICLE = particle("colossal_nape_steam");
    public static final class_2400 COLOSSAL_STEAM_PARTICLE = particle("colossal_steam");

    // The handheld ODM items: the blade and the APG gun (shared by the guns' and the ODM gear's code).
    public static final class_1792 BLADE = item("blade", new BladeItem(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 APG_GUN = item("apg_gun", new class_1792(new class_1792.class_1793().method_7889(1)));

    // Guns with their rounds, their ammo count and last-shot time; the stick grenade.
    public static final class_9331<Integer> GUN_AMMO = component("gun_ammo", Codec.INT, class_9135.field_48550);
    public static final class_9331<Long> GUN_LAST_FIRED = component("gun_last_fired", Codec.LONG, class_9135.field_48551);
    /**
     * The rounds use default item settings without single(), unlike the single-stack clothing and
     * ODM items.
     */
    public static final class_1792 ANTI_TITAN_ROUND = item("anti_titan_round", new class_1792(new class_1792.class_1793()));
    public static final class_1792 RIFLE_ROUND = item("rifle_round", new class_1792(new class_1792.class_1793()));
    public static final class_1792 PISTOL_AMMO = item("pistol_ammo", new class_1792(new class_1792.class_1793()));
    public static final class_1792 PAPER_CARTRIDGE = item("paper_cartridge", new class_1792(new class_1792.class_1793()));
    /**
     * The gun item constructors take no settings, so nothing here sets their stack size.
     */
    public static final class_1792 ANTI_TITAN_RIFLE = item("anti_titan_rifle", new AntiTitanRifleItem());
    public static final class_1792 MARLEYAN_RIFLE = item("marleyan_rifle", new MarleyanRifleItem());
    public static final class_1792 MARLEYAN_MAUSER = item("marleyan_mauser", new MarleyanMauserItem());
    public static final class_1792 MUSKET = item("musket", new MusketItem());
    public static final class_1792 FLINSTOCK = item("flintlock", new FlintlockItem());
    public static final class_1792 STICK_GRENADE = item("stick_grenade", new StickGrenadeItem(new class_1792.class_1793()));
    /**
     * The thrown grenade's entity type and the grenade item share the id stick_grenade; they live
     * in different registries, so the ids do not clash.
     */
    public static final class_1299<StickGrenadeEntity> STICK_GRENADE_ENTITY = register("stick_grenade",
            class_1299.class_1300.<StickGrenadeEntity>method_5903(StickGrenadeEntity::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

    // The flare and the nuke cloud's five modes (NukeCloudParticle.Mode).
    public static final class_2400 FLARE_PARTICLE = particle("flare");
    public static final class_2400 NUKE_SMOKE_PARTICLE = particle("nuke_smoke");
    public static final class_2400 NUKE_FIRE_PARTICLE = particle("nuke_fire");
    public static final class_2400 NUKE_DUST_PARTICLE = particle("nuke_dust");
    public static final class_2400 NUKE_STEAM_PARTICLE = particle("nuke_steam");
    public static final class_2400 NUKE_SMOKE_SCREEN_PARTICLE = particle("nuke_smoke_screen");
    // ODM gear: the harness (worn on the legs, holding one gear), the gear, the APG, the boots and the training rig.
    /** Allow-list of the wearers shown the HYPER gear skin; no ids are listed. */
    public static final Set<UUID> HYPER_AUTHORIZED_UUIDS = Set.of();
    /**
     * The harness keeps its one gear as a whole item stack component, using the stack's own saving
     * and network codecs, so the stored gear keeps its own components.
     */
    public static final class_9331<class_1799> ODM_HARNESS_GEAR = component("odm_harness_gear", class_1799.field_24671, class_1799.field_49268);
    public static final class_9331<String> ODM_GEAR_SKIN = component("odm_gear_skin", Codec.STRING, class_9135.field_48554);
    /**
     * The harness, gear and APG take the same slot argument; the gear and APG share a material
     * that differs from the harness's and the boots', and the boots are a plain armor item with
     * another slot argument.
     */
    public static final class_1792 ODM_HARNESS = item("odm_harness", new ODMHarnessItem(class_1740.field_7897, class_1738.class_8051.field_41936, single()));
    public static final class_1792 ODM_GEAR = item("odm_gear", new ODMGearItem(class_1740.field_7889, class_1738.class_8051.field_41936, single()));
    public static final class_1792 ODM_APG = item("odm_apg", new ODMAPGItem(class_1740.field_7889, class_1738.class_8051.field_41936, single()));
    public static final class_1792 ODM_BOOTS = item("odm_boots", new class_1738(class_1740.field_7897, class_1738.class_8051.field_41937, single()));
    /**
     * The training rig item and its 1 by 1 entity; the rig takes left or right lean input from its
     * rider through OdmRigLeanPayload in registerOdmGear.
     */
    public static final class_1792 ODM_TRAINING_RIG = item("odm_training_rig", new OdmRigItem(single()));
    public static final class_1299<OdmRigEntity> ODM_TRAINING_RIG_ENTITY = register("odm_training_rig",
            class_1299.class_1300.<OdmRigEntity>method_5903(OdmRigEntity::new, class_1311.field_17715).method_17687(1f, 1f));
    public static final class_1792 EMPTY_SYRINGE = item("empty_syringe", new EmptySyringeItem(new class_1792.class_1793()));
    // Cannons and their balls; the Cart Titan, its attachments (items and placed) and its boulder.
    public static final class_1299<MobileCannonEntity> MOBILE_CANNON_ENTITY = register("mobile_cannon",
            class_1299.class_1300.<MobileCannonEntity>method_5903(MobileCannonEntity::new, class_1311.field_17715).method_17687(2f, 1.5f));
    public static final class_1299<StationaryCannonEntity> STATIONARY_CANNON_ENTITY = register("stationary_cannon",
            class_1299.class_1300.<StationaryCannonEntity>method_5903(StationaryCannonEntity::new, class_1311.field_17715).method_17687(2.5f, 1.875f));
    /**
     * The cannon ball and the Cart cannon shell are two entity types built from the same
     * CartCannonShellEntity constructor; each instance receives the type it was created with.
     */
    public static final class_1299<CartCannonShellEntity> CANNON_BALL = register("cannon_ball",
            class_1299.class_1300.<CartCannonShellEntity>method_5903(CartCannonShellEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<CartCannonShellEntity> CART_CANNON_SHELL = register("cart_cannon_shell",
            class_1299.class_1300.<CartCannonShellEntity>method_5903(CartCannonShellEntity::new, class_1311.field_17715).method_17687(0.5f, 0.5f));
    public static final class_1299<CartAttachmentEntity> CART_ATTACHMENT = register("cart_attachment",
            class_1299.class_1300.<CartAttachmentEntity>method_5903(CartAttachmentEntity::new, class_1311.field_17715).method_17687(3.2f, 3.6f));
    public static final class_1299<CartBoulderEntity> CART_BOULDER = register("cart_boulder",
            class_1299.class_1300.<CartBoulderEntity>method_5903(CartBoulderEntity::new, class_1311.field_17715).method_17687(3f, 3f));
    /**
     * Registered through mob() like the titans, but its default attributes are added in
     * registerCannonsAndCart, not registerTitans.
     */
    public static final class_1299<CartShifterTitanEntity> CART_SHIFTER_TITAN = mob("cart_titan", CartShifterTitanEntity::new, 3f, 5f);
    /**
     * The field is typed as MobileCannonItem so callers keep the subclass's methods. The two items
     * differ only in the entity type they carry, that type's SHELL_POWER constant and the final
     * flag.
     */
    public static final MobileCannonItem MOBILE_CANNON = item("mobile_cannon",
            new MobileCannonItem(single(), MOBILE_CANNON_ENTITY, MobileCannonEntity.SHELL_POWER, false));
    public static final MobileCannonItem STATIONARY_CANNON = item("stationary_cannon",
            new MobileCannonItem(single(), STATIONARY_CANNON_ENTITY, StationaryCannonEntity.SHELL_POWER, true));
    /**
     * The cannon ball item shares the id cannon_ball with the CANNON_BALL entity type, in a
     * separate registry.
     */
    public static final class_1792 CANNON_BALL_ITEM = item("cannon_ball", new class_1792(new class_1792.class_1793()));
    /**
     * Each of the three attachment items is bound to one CartAttachmentEntity.Kind and is limited
     * to one per stack.
     */
    public static final class_1792 CART_MINIGUN_ITEM = item("cart_minigun", new CartAttachmentItem(CartAttachmentEntity.Kind.MINIGUN, single()));
    public static final class_1792 CART_CARGO_ITEM = item("cart_cargo", new CartAttachmentItem(CartAttachmentEntity.Kind.CARGO, single()));
    public static final class_1792 CART_CANNON_ITEM = item("cart_cannon", new CartAttachmentItem(CartAttachmentEntity.Kind.CANNON, single()));

    /**
     * Each block is registered before the block item that wraps it. STRWS also gets a block entity
     * type whose only valid block is STRWS_BLOCK, so that block must exist first.
     */
    public static final class_1792 PURE_TITAN_SPAWN_EGG = item("pure_titan_spawn_egg", new PureTitanSpawnEggItem(new class_1792.class_1793()));
    public static final class_2248 HARDENED_BLOCK = block("hardened_block", new HardenedBlock());
    public static final class_1792 HARDENED_BLOCK_ITEM = item("hardened_block", new class_1747(HARDENED_BLOCK, new class_1792.class_1793()));
    public static final class_2248 STRWS_BLOCK = block("strws", new StrwsBlock());
    public static final class_1792 STRWS_ITEM = item("strws", new class_1747(STRWS_BLOCK, new class_1792.class_1793()));
    public static final class_2591<StrwsBlockEntity> STRWS_BLOCK_ENTITY = class_2378.method_10230(class_7923.field_41181, id("strws"),
            class_2591.class_2592.method_20528(StrwsBlockEntity::new, STRWS_BLOCK).method_11034(null));

    /**
     * The getters below read these rules per world, and the string is the rule's name for the
     * gamerule command. titanGriefing, ogreSpawns, gunGriefing and thunderSpearGriefing default to
     * on; unfairPureTitans and cartAssist default to off.
     */
    public static final class_1928.class_4313<class_1928.class_4310> RULE_TITAN_GRIEFING = GameRuleRegistry.register(
            "titanGriefing", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> RULE_UNFAIR_PURE_TITANS = GameRuleRegistry.register(
            "unfairPureTitans", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(false));
    /**
     * ogreSpawns and cartAssist are filed under a different rule category from the other four.
     */
    public static final class_1928.class_4313<class_1928.class_4310> RULE_OGRE_SPAWNS = GameRuleRegistry.register(
            "ogreSpawns", class_1928.class_5198.field_24096, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> RULE_GUN_GRIEFING = GameRuleRegistry.register(
            "gunGriefing", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    public static final class_1928.class_4313<class_1928.class_4310> RULE_THUNDER_SPEAR_GRIEFING = GameRuleRegistry.register(
            "thunderSpearGriefing", class_1928.class_5198.field_24095, GameRuleFactory.createBooleanRule(true));
    /** The Cart Titan's pilot works every minigun (no attachment goes on meanwhile). */
    public static final class_1928.class_4313<class_1928.class_4310> RULE_CART_ASSIST = GameRuleRegistry.register(
            "cartAssist", class_1928.class_5198.field_24096, GameRuleFactory.createBooleanRule(false));

    @Override
    public void onInitialize() {
        // Sounds and skills are registered before the four content groups, which then run in the
        // order listed.
        ModSounds.register();
        OdmSkills.register();
        registerTitans();
        registerGuns();
        registerOdmGear();
        registerCannonsAndCart();
        // A player's titan kill earns ODM XP (every pure titan is a HeavyTitan).
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            // Only a server player killer counts, and the killed entity must be a ShifterTitan or
            // a HeavyTitan; any other kill earns nothing.
            if (killer instanceof class_3222 player && (killed instanceof ShifterTitan || killed instanceof HeavyTitan)) {
                OdmSkills.awardTitanKill(player, killed);
            }
        });
    }

    /** Titan attributes and spawn rules, their payloads and their server handlers. */
    private static void registerTitans() {
        // Most titan types share TitanEntity's attribute set, while the sad titan and
        // ConnieFatherEntity supply their own.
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
        // The four eye types listed one by one take attribute sets from eye classes; all remaining
        // nape and eye types declared in this class go through the loop below with
        // TitanHitboxEntity's set.
        FabricDefaultAttributeRegistry.register(TITAN_EYE, TitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FRITZ_TITAN_EYE, FritzTitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_TROPICAL_EYE, FritzTitanEyeEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TITAN_BEARD_EYE, FritzTitanEyeEntity.createAttributes());
        // Seventeen hitbox types share one attribute set. A new nape or eye type has to be added
        // either to this list or to the explicit lines above, or it gets no default attributes.
        for (class_1299<? extends TitanHitboxEntity<?>> part : java.util.List.of(TITAN_NAPE, FRITZ_TITAN_NAPE, TITAN_TROPICAL_NAPE,
                SMALL_TITAN_NAPE, SMALL_TITAN_EYE, SMALL_TITAN_2_NAPE, SMALL_TITAN_2_EYE, YELLOW_TITAN_NAPE, YELLOW_TITAN_EYE,
                OGRE_TITAN_NAPE, CRAWLER_TITAN_NAPE, CRAWLER_TITAN_EYE, SAD_TITAN_NAPE, SAD_TITAN_EYE, CONNIE_FATHER_NAPE,
                CONNIE_FATHER_EYE, CRAWLING_ABNORMAL_TITAN_NAPE)) {
            FabricDefaultAttributeRegistry.register(part, TitanHitboxEntity.createAttributes());
        }
        // Natural-spawn placement for three titan types. Each uses the same placement and
        // heightmap arguments with its own predicate, and no other titan type gets a placement
        // rule here.
        class_1317.method_20637(SAD_TITAN, class_9169.field_48745, class_2902.class_2903.field_13203, SadTitanEntity::checkSadTitanSpawnRules);
        class_1317.method_20637(TITAN_TROPICAL, class_9169.field_48745, class_2902.class_2903.field_13203,
                TitanTropicalEntity::checkTitanTropicalSpawnRules);
        class_1317.method_20637(CONNIE_FATHER, class_9169.field_48745, class_2902.class_2903.field_13203,
                ConnieFatherEntity::checkConnieFatherSpawnRules);

        // Server-to-client payloads: registering each type with its stream codec is what lets the
        // server send it and the client decode it.
        PayloadTypeRegistry.playS2C().register(EffectPayload.TYPE, EffectPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(TitanReachSyncPayload.TYPE, TitanReachSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(TitanFallShakePayload.TYPE, TitanFallShakePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OgreShifterSyncPayload.TYPE, OgreShifterSyncPayload.STREAM_CODEC);
        // No server code in the tree answers these requests yet: their types are registered only.
        PayloadTypeRegistry.playC2S().register(AttackTitanRoarPayload.TYPE, AttackTitanRoarPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ButcherTentaclePayload.TYPE, ButcherTentaclePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(OgreIronSkinTogglePayload.TYPE, OgreIronSkinTogglePayload.STREAM_CODEC);
        // The Cart Titan's renderer reports the Attack Titan's hitbox and grab bones; nothing in the tree spawns those parts: types only.
        PayloadTypeRegistry.playC2S().register(HitboxBoneSyncPayload.TYPE, HitboxBoneSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(GrabBoneSyncPayload.TYPE, GrabBoneSyncPayload.STREAM_CODEC);

        // Called once for each server world at the end of each of that world's ticks.
        ServerTickEvents.END_WORLD_TICK.register(BreachDistrictSpawner::tick);
        // Fires for every entity unloaded from a server world, not only for titans, so
        // TitanReach.forget receives the id of any entity.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> TitanReach.forget(entity.method_5628()));
        // This DISCONNECT listener and the one in registerGuns both run, because Fabric events
        // call each listener that is registered.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> OgreHealAbility.onPlayerDisconnect(handler.field_14140.method_5667()));
    }

    /** Gun payloads: fire and reload by the sender's hand, aim kept and mirrored to the players tracking the shooter. */
    private static void registerGuns() {
        // The client-to-server types are registered before their receivers below, the order
        // Fabric's networking expects.
        PayloadTypeRegistry.playC2S().register(GunFirePayload.TYPE, GunFirePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(GunReloadPayload.TYPE, GunReloadPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(GunAimUpdatePayload.TYPE, GunAimUpdatePayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(GunAimSyncPayload.TYPE, GunAimSyncPayload.STREAM_CODEC);
        // Firing uses the xRot and yRot sent in the payload, and the hand comes from the offHand
        // flag through hand(); the shooter is always the connection's player, never a value from
        // the payload.
        ServerPlayNetworking.registerGlobalReceiver(GunFirePayload.TYPE, (payload, context) ->
                GunFire.fire(context.player(), hand(payload.offHand()), payload.xRot(), payload.yRot()));
        ServerPlayNetworking.registerGlobalReceiver(GunReloadPayload.TYPE, (payload, context) ->
                GunFire.reload(context.player(), hand(payload.offHand())));
        // An aim change is first stored for the sender and then relayed to each player tracking
        // the sender, as the sender's entity id plus the aiming flag, so other clients learn of
        // it.
        ServerPlayNetworking.registerGlobalReceiver(GunAimUpdatePayload.TYPE, (payload, context) -> {
            GunAimState.set(context.player(), payload.aiming());
            GunAimSyncPayload sync = new GunAimSyncPayload(context.player().method_5628(), payload.aiming());
            PlayerLookup.tracking(context.player()).forEach(other -> ServerPlayNetworking.send(other, sync));
        });
        // Drops the stored aim state, so a disconnected player leaves no entry behind.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> GunAimState.clear(handler.field_14140));
    }

    /**
     * A true offHand flag selects the off hand, and false selects the main hand.
     */
    private static class_1268 hand(boolean offHand) {
        return offHand ? class_1268.field_5810 : class_1268.field_5808;
    }

    /** The ODM gear's payloads and handlers, and the DMNK content when DMNK is active. */
    private static void registerOdmGear() {
        // These register calls run every time; any check for whether DMNK is active has to happen
        // inside them.
        DmnkOdm.register();
        DmnkPermits.register();
        DmnkGameRules.register();
        DmnkClothing.register();
        DmnkBackpack.register();
        TorpedoHitbox.register();
        // Each player who joins gets a permit sync through DmnkPermits.sync.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> DmnkPermits.sync(handler.field_14140));

        PayloadTypeRegistry.playS2C().register(TorpedoStateSyncPayload.TYPE, TorpedoStateSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(OdmPermitPayload.TYPE, OdmPermitPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(APGRecoilSyncPayload.TYPE, APGRecoilSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(RealisticODMPayload.TYPE, RealisticODMPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(TorpedoHitboxPayload.TYPE, TorpedoHitboxPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(SetHarnessGearPayload.TYPE, SetHarnessGearPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(GlassSmashPayload.TYPE, GlassSmashPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(OdmRigLeanPayload.TYPE, OdmRigLeanPayload.STREAM_CODEC);
        // No code in the tree sends a blade jab or answers an overheat: their types are registered only.
        PayloadTypeRegistry.playC2S().register(BladeJabPayload.TYPE, BladeJabPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(PrototypeOdmOverheatPayload.TYPE, PrototypeOdmOverheatPayload.STREAM_CODEC);

        // Only the small flag is read from the payload, and the requesting player comes from the
        // connection context.
        ServerPlayNetworking.registerGlobalReceiver(TorpedoHitboxPayload.TYPE, (payload, context) ->
                TorpedoHitbox.request(context.player(), payload.small()));
        // The creative tab's harness slot: a creative player stores ODM gear, or clears the slot.
        ServerPlayNetworking.registerGlobalReceiver(SetHarnessGearPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // Honoured only for a creative player, and only for an empty stack or a stack that
            // OdmHarness.isGear accepts; any other request is dropped with no reply.
            if (player.method_7337() && (payload.gear().method_7960() || OdmHarness.isGear(payload.gear()))) {
                OdmHarness.setGear(OdmHarness.getHarness(player), payload.gear());
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(GlassSmashPayload.TYPE, (payload, context) -> smashGlass(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(OdmRigLeanPayload.TYPE, (payload, context) -> {
            // Lean input counts only while the sender rides an OdmRigEntity; otherwise the payload
            // is ignored.
            if (context.player().method_5854() instanceof OdmRigEntity rig) rig.onLeanInput(payload.left());
        });
    }

    /** How far from the sender a smashed block may be: the client sweeps its box along one tick of fast flight. */
    private static final double GLASS_SMASH_REACH = 8.0;

    /** Breaks the listed blocks that are glass, within reach of the flying player who sent them and where that player may build. */
    private static void smashGlass(class_3222 player, GlassSmashPayload payload) {
        // Each position is checked on its own: an out-of-reach one is skipped before its block is
        // read, and a failed check does not stop the rest of the list.
        class_1937 world = player.method_37908();
        for (class_2338 pos : payload.positions()) {
            // Compares squared distances, so a reach of 8 becomes 64: a block 7.5 away gives 56.25
            // and is kept, while one 8.5 away gives 72.25 and is skipped.
            if (player.method_19538().method_1025(class_243.method_24953(pos)) > GLASS_SMASH_REACH * GLASS_SMASH_REACH) continue;
            class_2680 state = world.method_8320(pos);
            // Both full glass blocks and panes qualify through the conventional tags, so blocks
            // from other mods that carry those tags break as well.
            boolean glass = state.method_26164(ConventionalBlockTags.GLASS_BLOCKS) || state.method_26164(ConventionalBlockTags.GLASS_PANES);
            // Not in adventure mode nor inside spawn protection, as for breaking a block by hand.
            if (glass && player.method_31549().field_7476 && world.method_8505(player, pos)) {
                world.method_22352(pos, false);
            }
        }
    }

    /** ODM gear is the gear items and the APG, any of which the harness holds. */
    public static boolean isODMGear(class_1792 item) {
        // The APG counts as ODM gear here too, while isAPG below matches the APG alone.
        return item instanceof ODMGearItem || item instanceof ODMAPGItem;
    }

    public static boolean isAPG(class_1792 item) {
        return item instanceof ODMAPGItem;
    }

    /** The cannons' operator requests and the Cart Titan's pilot and gunner requests; its eject and the impact shake go to clients. */
    private static void registerCannonsAndCart() {
        // The Cart Titan reuses the pure titans' attribute set.
        FabricDefaultAttributeRegistry.register(CART_SHIFTER_TITAN, TitanEntity.createAttributes());
        PayloadTypeRegistry.playC2S().register(MobileCannonPayload.TYPE, MobileCannonPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartAttachmentPlacePayload.TYPE, CartAttachmentPlacePayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartCannonBoneSyncPayload.TYPE, CartCannonBoneSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartCargoOpenPayload.TYPE, CartCargoOpenPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartMinigunAimPayload.TYPE, CartMinigunAimPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartMinigunBoneSyncPayload.TYPE, CartMinigunBoneSyncPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(CartMinigunTriggerPayload.TYPE, CartMinigunTriggerPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(CartEjectAnimPayload.TYPE, CartEjectAnimPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(TitanImpactShakePayload.TYPE, TitanImpactShakePayload.STREAM_CODEC);
        // Only the cannon's operator works it.
        ServerPlayNetworking.registerGlobalReceiver(MobileCannonPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The cannon is looked up by the payload's entity id in the sender's own world. A
            // missing id, a different entity type or another operator ends the request here.
            if (!(player.method_37908().method_8469(payload.entityId()) instanceof MobileCannonEntity cannon)
                    || !cannon.isOperatedBy(player)) return;
            // An unknown action code falls through to the empty default and does nothing.
            switch (payload.action()) {
                case MobileCannonPayload.AIM -> cannon.setAim(payload.carriageYaw(), payload.traverse(), payload.elevation());
                case MobileCannonPayload.FIRE -> cannon.tryFire(player);
                case MobileCannonPayload.RELEASE -> cannon.release();
                // The drive (-1, 0 or 1) rides in the carriage yaw.
                case MobileCannonPayload.DRIVE -> cannon.setDrive((int) payload.carriageYaw());
                default -> { }
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(CartAttachmentPlacePayload.TYPE, (payload, context) -> {
            // Placement is honoured only from the cart's pilot; Kind.forAbility turns the
            // payload's ability number into the attachment kind to use.
            CartShifterTitanEntity cart = cartOf(context.player());
            if (cart != null && cart.method_5642() == context.player()) {
                cart.useAttachmentAbility(CartAttachmentEntity.Kind.forAbility(payload.abilityNumber()));
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(CartCargoOpenPayload.TYPE, (payload, context) -> {
            // Unlike placement, opening the cargo and holding the minigun trigger only need the
            // sender to ride the cart, not to pilot it.
            CartShifterTitanEntity cart = cartOf(context.player());
            if (cart != null) cart.openCargo(context.player());
        });
        ServerPlayNetworking.registerGlobalReceiver(CartMinigunTriggerPayload.TYPE, (payload, context) -> {
            CartShifterTitanEntity cart = cartOf(context.player());
            if (cart != null) cart.minigun().setTrigger(context.player(), payload.held());
        });
        // The pilot's crosshair under Cart Assist: every gun converges on it.
        ServerPlayNetworking.registerGlobalReceiver(CartMinigunAimPayload.TYPE, (payload, context) -> {
            CartShifterTitanEntity cart = cartOf(context.player());
            if (cart == null || cart.method_5642() != context.player()) return;
            // The payload's three coordinates become one target point, and aiming is switched on
            // with each update.
            cart.minigun().setPilotTarget(new class_243(payload.x(), payload.y(), payload.z()));
            cart.minigun().setPilotAiming(true);
        });
        // Bone positions come from the pilot's client only.
        ServerPlayNetworking.registerGlobalReceiver(CartCannonBoneSyncPayload.TYPE, (payload, context) -> {
            CartShifterTitanEntity cart = cartOf(context.player());
            // Three checks: the sender rides a Cart Titan, that cart's id matches the payload's
            // entityId so data meant for another cart is dropped, and the sender is the pilot.
            if (cart == null || cart.method_5628() != payload.entityId() || cart.method_5642() != context.player()) return;
            // The muzzle and seats are stored exactly as sent; both bone payloads refresh the seat
            // positions.
            cart.setSyncedMuzzle(payload.muzzle());
            cart.setSeatPositions(payload.seats());
        });
        ServerPlayNetworking.registerGlobalReceiver(CartMinigunBoneSyncPayload.TYPE, (payload, context) -> {
            CartShifterTitanEntity cart = cartOf(context.player());
            if (cart == null || cart.method_5628() != payload.entityId() || cart.method_5642() != context.player()) return;
            // The minigun's muzzles and pivots are set together, then the seats are refreshed as
            // in the cannon sync.
            cart.minigun().setBonePositions(payload.muzzles(), payload.pivots());
            cart.setSeatPositions(payload.seats());
        });
    }

    private static CartShifterTitanEntity cartOf(class_3222 player) {
        // Returns null when the player rides nothing, or rides something other than a Cart Titan;
        // every caller in this class checks for null first.
        return player.method_5854() instanceof CartShifterTitanEntity cart ? cart : null;
    }

    public static boolean isTitanGriefingEnabled(class_1937 world) {
        // Each getter reads its rule from the world's game rules at call time, so a change made
        // with the gamerule command applies from the next call.
        return world.method_8450().method_8355(RULE_TITAN_GRIEFING);
    }

    /** Unfair pure titans bite twice as hard and cannot be stunned by the victim in their mouth. */
    public static boolean isUnfairPureTitans(class_1937 world) {
        return world.method_8450().method_8355(RULE_UNFAIR_PURE_TITANS);
    }

    public static boolean areOgreSpawnsAllowed(class_1937 world) {
        return world.method_8450().method_8355(RULE_OGRE_SPAWNS);
    }

    /** Whether gun rounds (and cannon shells) may break blocks. */
    public static boolean isGunGriefingEnabled(class_1937 world) {
        return world.method_8450().method_8355(RULE_GUN_GRIEFING);
    }

    /** Whether thunder spears and stick grenades may break blocks. */
    public static boolean isThunderSpearGriefingEnabled(class_1937 world) {
        return world.method_8450().method_8355(RULE_THUNDER_SPEAR_GRIEFING);
    }

    public static boolean isCartAssist(class_1937 world) {
        return world.method_8450().method_8355(RULE_CART_ASSIST);
    }

    private static class_2960 id(String path) {
        // Every id registered in this class uses the dannys-aot namespace, the same name the
        // logger uses.
        return class_2960.method_60655("dannys-aot", path);
    }

    private static class_1792.class_1793 single() {
        // Returns a new settings object on each call, capped at one item per stack, so no two
        // items share one settings instance.
        return new class_1792.class_1793().method_7889(1);
    }

    private static <T> class_9331<T> component(String name, Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        // Builds a component type with the given saving codec and network codec, registers it
        // under the mod's namespace, and returns the registered type.
        return class_2378.method_10230(class_7923.field_49658, id(name),
                class_9331.<T>method_57873().method_57881(codec).method_57882(packetCodec).method_57880());
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1299.class_1300<T> builder) {
        // The path is passed both to the builder's build call and to the registry id, so the two
        // always match.
        return class_2378.method_10230(class_7923.field_41177, id(path), builder.method_5905(path));
    }

    private static <T extends class_1297> class_1299<T> mob(String path, class_1299.class_4049<T> factory, float width, float height) {
        // Mobs get a spawn group of their own plus the box size given; every direct caller of
        // register() uses the other group, shared with the hitbox parts.
        return register(path, class_1299.class_1300.method_5903(factory, class_1311.field_6302).method_17687(width, height));
    }

    /** An invisible nape or eye hitbox. */
    private static <T extends class_1297> class_1299<T> part(String path, class_1299.class_4049<T> factory) {
        // Every nape and eye gets this same 1.5 by 1.5 box, whatever the size of its titan.
        return register(path, class_1299.class_1300.method_5903(factory, class_1311.field_17715).method_17687(1.5f, 1.5f));
    }

    private static <T extends class_1792> T item(String path, T item) {
        // Returns the same item it was given, with the type it was passed as, so fields such as
        // MOBILE_CANNON keep their subclass type.
        return class_2378.method_10230(class_7923.field_41178, id(path), item);
    }

    private static class_2400 particle(String path) {
        return class_2378.method_10230(class_7923.field_41180, id(path), FabricParticleTypes.simple());
    }

    private static <T extends class_2248> T block(String path, T block) {
        // Registers the block only; the matching block item is a separate item() call under the
        // same id.
        return class_2378.method_10230(class_7923.field_41175, id(path), block);
    }
}
