package daot;

import com.mojang.serialization.Codec;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1865;
import net.minecraft.class_1866;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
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

    @Override
    public void onInitialize() {
        ModSounds.register();
        OdmSkills.register();
        // A player's titan kill earns ODM XP.
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            if (killer instanceof class_3222 player && killed instanceof ShifterTitan) {
                OdmSkills.awardTitanKill(player, killed);
            }
        });
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("dannys-aot", path);
    }

    private static class_1792.class_1793 single() {
        return new class_1792.class_1793().method_7889(1);
    }

    private static <T extends class_1792> T item(String name, T item) {
        return class_2378.method_10230(class_7923.field_41178, id(name), item);
    }

    private static <T> class_9331<T> component(String name, Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        return class_2378.method_10230(class_7923.field_49658, id(name),
                class_9331.<T>method_57873().method_57881(codec).method_57882(packetCodec).method_57880());
    }
}
