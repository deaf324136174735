/*
 * Plays the client-side effects of a beheading: blood sprays, fading neck fountains, steam from
 * titan stumps and heads, and hidden head model parts for victims marked headless.
 * SeveredHeadEntity calls headTick on each of its ticks and poof when it vanishes. On a head's
 * first tick, headTick records the victim in HEADLESS, sprays blood and queues a Fountain, plus a
 * steaming stump for titans. The end-of-tick handler ages the fountains, steams stumps on even
 * ticks and unmarks victims after a grace period; it clears all state when no world is loaded.
 * hideHead switches head parts off, and HIDDEN remembers which ones so restoreHead can switch them
 * back on.
 */
package daot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3882;
import net.minecraft.class_572;
import net.minecraft.class_5819;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_703;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class DecapitationClient {

    private DecapitationClient() {}

    /**
     * Two block-particle variants, picked at random for drips and sprays.
     */
    private static final class_2394 BRIGHT =
            new class_2388(class_2398.field_11217, class_2246.field_10002.method_9564());
    private static final class_2394 DARK =
            new class_2388(class_2398.field_11217, class_2246.field_10541.method_9564());
    /**
     * Dust particle with colour vector (0.45, 0, 0.02) and size 1.3, used for about a quarter of
     * spray particles.
     */
    private static final class_2394 MIST =
            new class_2390(new Vector3f(0.45f, 0.0f, 0.02f), 1.3f);

    /**
     * Each fountain sprays for 50 ticks, fading linearly.
     */
    private static final int FOUNTAIN_TICKS = 50;
    /**
     * Victims stay marked headless for at least 40 ticks after the head first ticks, even if they
     * are still alive.
     */
    private static final int UNMARK_GRACE_TICKS = 40;
    /**
     * Maps a victim entity id to the world time (method_8510) at which its head first ticked; tick
     * prunes it and isHeadless reads it.
     */
    private static final Map<Integer, Long> HEADLESS = new ConcurrentHashMap<>();

    /**
     * Head ids already handled. The first-tick check accepts ages 0 and 1, so without this set the
     * burst could fire twice.
     */
    private static final Set<Integer> SEEN_HEADS = ConcurrentHashMap.newKeySet();

    /**
     * Ongoing neck spray for one victim. lastNeck keeps the last known neck position so the spray
     * continues if the victim unloads.
     */
    @Environment(EnvType.CLIENT)
    private static final class Fountain {
        final int victimId;
        final float scale;
        class_243 lastNeck;
        int age;
        Fountain(int victimId, float scale, class_243 neck) {
            this.victimId = victimId;
            this.scale = scale;
            this.lastNeck = neck;
        }
    }
    /**
     * Every access synchronizes on the list itself.
     */
    private static final List<Fountain> FOUNTAINS = new ArrayList<>();

    /**
     * Maps a titan victim id to its head scale; each entry steams the neck until the victim
     * unloads or stops being headless.
     */
    private static final Map<Integer, Float> STEAMING_STUMPS = new ConcurrentHashMap<>();

    /**
     * Parts switched off by hideHead, per entity id, so restoreHead switches on only the parts it
     * switched off.
     */
    private static final Map<Integer, List<class_630>> HIDDEN = new HashMap<>();
    private static final float BODY_STEAM_SIZE = 0.9f;
    private static final float HEAD_STEAM_SIZE = 0.7f;

    /**
     * Hooks both head callbacks and the tick handler. Registering twice would run every tick
     * effect twice.
     */
    public static void register() {
        SeveredHeadEntity.clientTickHook = DecapitationClient::headTick;
        SeveredHeadEntity.clientPoofHook = DecapitationClient::poof;
        ClientTickEvents.END_CLIENT_TICK.register(DecapitationClient::tick);
    }

    public static boolean isHeadless(class_1297 entity) {
        return HEADLESS.containsKey(entity.method_5628());
    }

    /**
     * Runs each client tick of a severed head. For the first 20 ticks it passes the head and its
     * source entity to TitanDecapClient.captureHeadModel, and on the first tick it plays the
     * burst. Titan heads also steam every second tick, and blood drips for 80 ticks.
     */
    private static void headTick(SeveredHeadEntity head) {
        if (head.field_6012 <= 20) {
            TitanDecapClient.captureHeadModel(
                    head, head.method_37908().method_8469(head.getSourceEntityId()));
        }

        if (head.field_6012 <= 1 && SEEN_HEADS.add(head.method_5628())) {
            int victimId = head.getSourceEntityId();
            float scale = head.getHeadScale();
            class_1297 victim = head.method_37908().method_8469(victimId);

            // Only non-negative source ids are recorded as headless.
            if (victimId >= 0) {
                HEADLESS.put(victimId, head.method_37908().method_8510());
            }
            // When the victim isn't loaded on the client, the spray starts at the head's own
            // position and points straight up.
            class_243 neck = victim != null ? neckOf(victim, 1.0f) : head.method_19538();
            class_243 up = victim != null ? neckUp(victim, 1.0f) : new class_243(0, 1, 0);

            class_5819 random = head.method_37908().field_9229;

            // Two bursts: a fast, narrow jet along the neck, then a slower, wider spray at 0.3 of
            // the direction. At scale 9, countScale and speedScale are both 3, giving 210 and 120
            // particles with speeds tripled.
            spray(neck, up, (int) (70 * countScale(scale)), 0.45 * speedScale(scale),
                    0.35 * speedScale(scale), random);
            spray(neck, up.method_1021(0.3), (int) (40 * countScale(scale)),
                    0.2 * speedScale(scale), 0.7 * speedScale(scale), random);
            synchronized (FOUNTAINS) {
                FOUNTAINS.add(new Fountain(victimId, scale, neck));
            }

            if (head.isTitanHead()) {
                // A scale above 12 switches to colossal steam and adds big puffs.
                steam(neck, up, (int) (30 * countScale(scale)),
                        0.25 * speedScale(scale), 0.4 * speedScale(scale), scale,
                        BODY_STEAM_SIZE * titanSize(scale), scale > 12.0f, random);
                STEAMING_STUMPS.put(victimId, scale);
            }
        }

        // Titan heads steam on even ticks from a random point between 20% and 60% of the head box
        // height, within 20% of its width either side.
        if (head.isTitanHead() && head.field_6012 % 2 == 0) {
            float scale = head.getHeadScale();
            class_5819 random = head.method_37908().field_9229;
            double r = head.method_17681() * 0.4;
            class_243 at = head.method_19538().method_1031(
                    (random.method_43058() - 0.5) * r,
                    head.method_17682() * (0.2 + random.method_43058() * 0.4),
                    (random.method_43058() - 0.5) * r);
            steam(at, new class_243(0, 1, 0), Math.max(1, (int) (countScale(scale) * 0.8f)),
                    0.04, 0.05 * speedScale(scale), scale,
                    HEAD_STEAM_SIZE * titanSize(scale), scale > 12.0f, random);
        }

        // Drips fall from 30% up the head: 2 per tick before age 40, then 1 until age 80,
        // multiplied by countScale and never fewer than 1.
        if (head.field_6012 <= 80) {
            int drops = head.field_6012 < 40 ? 2 : 1;
            float scale = head.getHeadScale();
            for (int i = 0; i < Math.max(1, (int) (drops * countScale(scale))); i++) {
                drop(head.method_23317(), head.method_23318() + head.method_17682() * 0.3, head.method_23321(),
                        head.method_17681(), head.method_37908().field_9229);
            }
        }
    }

    /**
     * With no world loaded, all state is dropped. While mc.method_1493() is true the tick is
     * skipped, so fountains neither age nor spray.
     */
    private static void tick(class_310 mc) {
        if (mc.field_1687 == null) {
            HEADLESS.clear();
            SEEN_HEADS.clear();
            TitanDecapClient.prune(mc);
            synchronized (FOUNTAINS) {
                FOUNTAINS.clear();
            }
            STEAMING_STUMPS.clear();
            return;
        }
        if (mc.method_1493()) return;

        long now = mc.field_1687.method_8510();
        // Once 40 ticks have passed, an unloaded victim is unmarked. A loaded class_1309 is
        // unmarked only if method_29504 is false and TitanDecapClient.staysHeadless is false. A
        // loaded entity that is not a class_1309 stays marked until it unloads.
        HEADLESS.entrySet().removeIf(e -> {
            class_1297 victim = mc.field_1687.method_8469(e.getKey());
            if (victim == null) return now - e.getValue() > UNMARK_GRACE_TICKS;
            return now - e.getValue() > UNMARK_GRACE_TICKS
                    && victim instanceof class_1309 living
                    && !living.method_29504()
                    && !TitanDecapClient.staysHeadless(living);
        });

        // A head id is forgotten once its head entity is no longer in the world.
        SEEN_HEADS.removeIf(id -> mc.field_1687.method_8469(id) == null);
        TitanDecapClient.prune(mc);

        // A stump stops steaming as soon as the victim unloads or loses its headless mark. Puffs
        // go out only on even world times.
        STEAMING_STUMPS.entrySet().removeIf(e -> {
            class_1297 victim = mc.field_1687.method_8469(e.getKey());
            if (victim == null || !isHeadless(victim)) return true;
            if ((now & 1L) == 0L) {
                float scale = e.getValue();
                steam(neckOf(victim, 1.0f), neckUp(victim, 1.0f),
                        Math.max(1, (int) countScale(scale)),
                        0.12 * speedScale(scale), 0.12 * speedScale(scale), scale,
                        BODY_STEAM_SIZE * titanSize(scale), scale > 12.0f,
                        mc.field_1687.field_9229);
            }
            return false;
        });

        // Each fountain ages once per tick and is removed when it reaches 50.
        synchronized (FOUNTAINS) {
            FOUNTAINS.removeIf(f -> {
                f.age++;
                if (f.age >= FOUNTAIN_TICKS) return true;
                class_1297 victim = mc.field_1687.method_8469(f.victimId);
                class_243 up = new class_243(0, 1, 0);
                if (victim != null) {
                    // The neck follows a loaded victim; otherwise the last known neck is reused,
                    // pointing straight up.
                    f.lastNeck = neckOf(victim, 1.0f);
                    up = neckUp(victim, 1.0f);
                }
                // The sine pulse swings between 0.2 and 1.0. At age 25, strength is 0.5, so a peak
                // pulse gives 2 + round(12 × 0.5) = 8 particles at scale 1.
                float strength = 1.0f - f.age / (float) FOUNTAIN_TICKS;
                float pulse = 0.6f + 0.4f * class_3532.method_15374(f.age * 0.9f);
                spray(f.lastNeck, up,
                        (int) ((2 + Math.round(12 * strength * pulse)) * countScale(f.scale)),
                        (0.1 + 0.35 * strength * pulse) * speedScale(f.scale),
                        0.25 * speedScale(f.scale), mc.field_1687.field_9229);
                return false;
            });
        }
    }

    /**
     * Square root of scale clamped to [1, 6]: scale 4 gives 2, anything up to 1 gives 1, and 36 or
     * more gives 6.
     */
    private static float countScale(float scale) {
        return class_3532.method_15363(class_3532.method_15355(scale), 1.0f, 6.0f);
    }

    /**
     * Same square root, clamped to [1, 4], so speed stops growing at scale 16.
     */
    private static float speedScale(float scale) {
        return class_3532.method_15363(class_3532.method_15355(scale), 1.0f, 4.0f);
    }

    /**
     * Uses TitanDecapClient's neck position when it returns one. Otherwise the neck sits at 78% of
     * height, rotated by deathRotation and offset from the interpolated position (method_30950).
     */
    public static class_243 neckOf(class_1297 entity, float partialTick) {
        class_243 titanNeck = TitanDecapClient.neckOf(entity, partialTick);
        if (titanNeck != null) return titanNeck;

        float height = entity.method_17682() * 0.78f;
        Vector3f p = deathRotation(entity, partialTick).transform(new Vector3f(0, height, 0));
        return entity.method_30950(partialTick).method_1031(p.x(), p.y(), p.z());
    }

    /**
     * Same fallback rule: the unit Y axis under deathRotation.
     */
    public static class_243 neckUp(class_1297 entity, float partialTick) {
        class_243 titanUp = TitanDecapClient.neckUp(entity, partialTick);
        if (titanUp != null) return titanUp;

        Vector3f p = deathRotation(entity, partialTick).transform(new Vector3f(0, 1, 0));
        return new class_243(p.x(), p.y(), p.z());
    }

    /**
     * Yaw turns by 180 minus the interpolated body yaw. While field_6213 is positive, the body
     * tilts about Z by up to 90°. Example: field_6213 = 6 with partialTick 0 gives f = 5 / 20 ×
     * 1.6 = 0.4, and its square root ≈ 0.63 gives ≈ 57°. The tilt reaches 90° at about 13.5.
     */
    private static Quaternionf deathRotation(class_1297 entity, float partialTick) {
        Quaternionf q = new Quaternionf();
        if (entity instanceof class_1309 living) {
            float bodyYaw = class_3532.method_17821(partialTick, living.field_6220, living.field_6283);
            q.rotateY((180.0f - bodyYaw) * 0.017453292f);
            if (living.field_6213 > 0) {
                float f = (living.field_6213 + partialTick - 1.0f) / 20.0f * 1.6f;
                f = Math.min(1.0f, class_3532.method_15355(Math.max(0.0f, f)));
                q.rotateZ(f * 90.0f * 0.017453292f);
            }
        }
        return q;
    }

    /**
     * One drip within 20% of the width either side, moving down at 0.05 with tiny sideways jitter.
     */
    private static void drop(double x, double y, double z, double width, class_5819 random) {
        spawn(random.method_43056() ? BRIGHT : DARK,
                x + (random.method_43058() - 0.5) * width * 0.4,
                y,
                z + (random.method_43058() - 0.5) * width * 0.4,
                (random.method_43058() - 0.5) * 0.04, -0.05, (random.method_43058() - 0.5) * 0.04);
    }

    /**
     * Each particle moves along dir at speed × 0.6 to 1.4, plus up to ±spread/2 of jitter per
     * axis. A quarter are mist; the rest split between the two block particles.
     */
    private static void spray(class_243 at, class_243 dir, int count, double speed, double spread,
                              class_5819 random) {
        for (int i = 0; i < count; i++) {
            double s = speed * (0.6 + random.method_43058() * 0.8);
            double vx = dir.field_1352 * s + (random.method_43058() - 0.5) * spread;
            double vy = dir.field_1351 * s + (random.method_43058() - 0.5) * spread;
            double vz = dir.field_1350 * s + (random.method_43058() - 0.5) * spread;

            class_2394 kind = random.method_43057() < 0.25f ? MIST
                    : (random.method_43056() ? BRIGHT : DARK);
            spawn(kind, at.field_1352, at.field_1351, at.field_1350, vx, vy, vz);
        }
    }

    /**
     * Steam size grows with the square of scale / 6.7, floored at 0.15 and capped at 1. Scale 3.35
     * gives 0.25, and 6.7 or more gives 1.
     */
    private static float titanSize(float scale) {
        float f = class_3532.method_15363(scale / 6.7f, 0.0f, 1.0f);
        return class_3532.method_15363(f * f, 0.15f, 1.0f);
    }

    /**
     * Position jitter is ±spread/2, while velocity jitter is a fifth of that. With bigPuffs, about
     * 35% are colossal steam. Each created particle gets method_3087(size); null results are
     * skipped.
     */
    private static void steam(class_243 at, class_243 dir, int count, double speed, double spread, float scale,
                              float size, boolean bigPuffs, class_5819 random) {
        boolean colossal = scale > 12.0f;
        class_2394 small = colossal ? DannysAot.COLOSSAL_NAPE_STEAM_PARTICLE
                : DannysAot.NAPE_STEAM_PARTICLE;
        for (int i = 0; i < count; i++) {
            double s = speed * (0.6 + random.method_43058() * 0.8);
            class_2394 kind = bigPuffs && random.method_43057() < 0.35f
                    ? DannysAot.COLOSSAL_STEAM_PARTICLE
                    : small;
            class_703 p = class_310.method_1551().field_1713.method_3056(kind,
                    at.field_1352 + (random.method_43058() - 0.5) * spread,
                    at.field_1351 + (random.method_43058() - 0.5) * spread,
                    at.field_1350 + (random.method_43058() - 0.5) * spread,
                    dir.field_1352 * s + (random.method_43058() - 0.5) * spread * 0.2,
                    dir.field_1351 * s + (random.method_43058() - 0.5) * spread * 0.2,
                    dir.field_1350 * s + (random.method_43058() - 0.5) * spread * 0.2);
            if (p != null) p.method_3087(size);
        }
    }

    /**
     * Titan heads vanish in steam spread over 0.8 of the head width. Other heads release 20
     * class_2398.field_11203 particles scattered through the head box with a slight upward drift.
     */
    private static void poof(SeveredHeadEntity head) {
        class_5819 random = head.method_37908().field_9229;
        class_243 centre = head.method_19538().method_1031(0.0, head.method_17682() * 0.5, 0.0);
        float scale = head.getHeadScale();
        if (head.isTitanHead()) {
            steam(centre, new class_243(0, 1, 0), (int) (40 * countScale(scale)),
                    0.15 * speedScale(scale), head.method_17681() * 0.8, scale,
                    1.05f * titanSize(scale), scale > 12.0f, random);
        } else {
            for (int i = 0; i < 20; i++) {
                head.method_37908().method_8406(class_2398.field_11203,
                        centre.field_1352 + (random.method_43058() - 0.5) * head.method_17681(),
                        centre.field_1351 + (random.method_43058() - 0.5) * head.method_17682(),
                        centre.field_1350 + (random.method_43058() - 0.5) * head.method_17681(),
                        random.method_43059() * 0.02,
                        random.method_43059() * 0.02 + 0.02,
                        random.method_43059() * 0.02);
            }
        }
    }

    /**
     * The created particle is given the same velocity again through method_34753; a null result is
     * skipped.
     */
    private static void spawn(class_2394 options, double x, double y, double z,
                              double vx, double vy, double vz) {
        class_703 p = class_310.method_1551().field_1713.method_3056(options, x, y, z, vx, vy, vz);
        if (p != null) p.method_34753(vx, vy, vz);
    }

    /**
     * Returns the head part of a class_3882 model, plus field_3394 for a class_572; any other
     * model gives an empty list.
     */
    public static List<class_630> headParts(class_583<?> model) {
        List<class_630> parts = new ArrayList<>(2);
        if (model instanceof class_3882 headed) {
            parts.add(headed.method_2838());
            if (model instanceof class_572<?> humanoid) parts.add(humanoid.field_3394);
        }
        return parts;
    }

    /**
     * Only visible parts are switched off and recorded, so restoreHead never reveals parts that
     * were hidden some other way. If nothing was switched off, nothing is stored.
     */
    public static void hideHead(class_1309 entity, class_583<?> model) {
        if (!isHeadless(entity)) return;

        List<class_630> hidden = new ArrayList<>(2);
        for (class_630 part : headParts(model)) {
            if (part.field_3665) {
                part.field_3665 = false;
                hidden.add(part);
            }
        }
        if (!hidden.isEmpty()) HIDDEN.put(entity.method_5628(), hidden);
    }

    /**
     * Switches the recorded parts back on and forgets them; with nothing recorded, this does
     * nothing.
     */
    public static void restoreHead(class_1309 entity) {
        List<class_630> hidden = HIDDEN.remove(entity.method_5628());
        if (hidden != null) hidden.forEach(part -> part.field_3665 = true);
    }
}
