/*
 * Decides on the server whether a shot or blade strike severs a head and, if so, spawns a
 * SeveredHeadEntity with a launch velocity and sounds. tryHeadshot takes one of two paths. Player
 * and class_3988 victims are judged by how high the hit landed, against HUMANOID_HEAD_START.
 * Titans are first resolved through titanOf from a nape, an eye part or the body, then judged by
 * which part was struck. Beheaded humanoids are remembered in the weak BEHEADED set and titans by
 * the BEHEADED_TAG entity tag, so a repeat hit on the same body launches no second head.
 * isDefeated and isDead go through reflection and read as false when the method is absent.
 */
package daot;

import daot.gun.GunEyeTarget;
import daot.gun.GunNapeDamage;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3988;

public final class Decapitation {

    private Decapitation() {}

    /**
     * Fraction of height above the feet (method_23318) where the humanoid head zone starts: on a
     * 1.8-tall body, hits at 0.74 × 1.8 ≈ 1.33 or higher count.
     */
    private static final double HUMANOID_HEAD_START = 0.74;
    /**
     * Same fraction for titans, used only when neither an eye part nor the nape was struck; it
     * leaves the top 12% of the body rather than 26%.
     */
    private static final double TITAN_HEAD_START = 0.88;
    /**
     * Weak keys let victims be collected without explicit removal; the set only stops a second
     * head from being launched off the same humanoid.
     */
    private static final Set<class_1297> BEHEADED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Added by beheadTitan and read by isBeheaded; unlike BEHEADED, it is stored on the entity
     * itself.
     */
    public static final String BEHEADED_TAG = "daot_beheaded";

    /**
     * Overload for a player shooter that never treats the hit as a heavy nape shot.
     */
    public static boolean tryHeadshot(class_3222 shooter, class_1297 target, class_243 hit, class_243 dir,
                                      class_1282 source, float damage) {
        return tryHeadshot((class_1297) shooter, target, hit, dir, source, damage, false);
    }

    /**
     * Returns true when the hit counted as a head or nape strike, even if no head came off.
     * Returns false when none of the handling here applied.
     */
    public static boolean tryHeadshot(class_1297 shooter, class_1297 target, class_243 hit, class_243 dir,
                                      class_1282 source, float damage, boolean heavyNape) {
        // Only a class_3218 level can spawn the head entity, so in any other level this returns
        // false.
        if (!(shooter.method_37908() instanceof class_3218 level)) return false;

        if (target instanceof class_1657 || target instanceof class_3988) {
            class_1309 victim = (class_1309) target;
            // Hits below the head zone, and victims already in BEHEADED, return false here.
            if (!isHumanoidHeadshot(victim, hit) || BEHEADED.contains(victim)) return false;

            // The eye position is captured before the lethal hit, so the head launches from where
            // the head was when it was shot.
            class_243 eye = victim.method_33571();

            // Float.MAX_VALUE is passed to method_5643. If method_29504 is still false afterwards,
            // the shot still counts but no head is spawned.
            victim.method_5643(source, Float.MAX_VALUE);
            if (!victim.method_29504()) return true;

            BEHEADED.add(victim);
            // The head starts 6% of the victim's height above the eye (about 0.11 on a 1.8 body),
            // at scale 1 and with no extra data.
            launch(level, victim, eye.method_1031(0.0, victim.method_17682() * 0.06, 0.0), dir, 1.0f, null);
            return true;
        }

        class_1309 titan = titanOf(target);
        // Targets with no titan, a titan equal to the shooter's method_5854, and titans already
        // tagged are all rejected.
        if (titan == null || titan == shooter.method_5854() || isBeheaded(titan)) return false;

        boolean napeHit = daot.gun.GunNapeDamage.isNape(target);
        // titanOf maps parts back to their owner, so any struck entity other than the titan itself
        // and its nape is an eye hit.
        boolean eyeHit = target != titan && !napeHit;
        // Plain body hits count only on titans that have no eye hitboxes and are not crawling, and
        // only in the top 12%. Example: a 20-tall titan at y = 0 needs a hit at y ≥ 17.6.
        if (!eyeHit && !napeHit) {
            if (hasEyeHitbox(titan) || isCrawling(titan)) return false;
            double start = titan.method_23318() + titan.method_17682() * TITAN_HEAD_START;
            if (hit.field_1351 < start) return false;
        }

        // Body hits launch the head from the titan's eye position; part hits launch it from the
        // centre of the struck part.
        class_243 headCentre = (!eyeHit && !napeHit)
                ? titan.method_33571()
                : target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);

        // Shifters are not killed here. A nape hit, or a heavy shot to an eye, damages the nape,
        // and only an incapacitated, undefeated shifter goes on to beheadTitan.
        if (titan instanceof ShifterTitan shifter) {
            if (isDefeated(titan)) return false;

            boolean finishing = napeHit || (heavyNape && eyeHit);
            if (finishing && !shifter.isIncapacitated()) {
                if (heavyNape) daot.gun.GunNapeDamage.hitLethal(target, source);
                else daot.gun.GunNapeDamage.hit(target, source);
            }

            // The controlling rider is told the nape can't be re-entered, and control falls
            // through to beheadTitan. If the shifter is not incapacitated, or is already defeated,
            // the result is only whether this was a finishing hit.
            if (shifter.isIncapacitated() && !isDefeated(titan)) {
                if (titan.method_5642() instanceof class_3222 rider) {
                    rider.method_7353(
                            class_2561.method_43470("Your titan's head was blown off! You can't get back into the nape.")
                                    .method_27692(class_124.field_1061), true);
                }
            } else {
                return finishing;
            }
        } else if (titan instanceof TitanDummyEntity) {
            return false;
        } else {
            // Other titans take Float.MAX_VALUE and field_6008 is reset to 0. If neither
            // method_29504 nor the reflected isDead reports true, the hit counts but the head
            // stays on.
            titan.method_5643(source, Float.MAX_VALUE);
            titan.field_6008 = 0;
            if (!titan.method_29504() && !isDead(titan)) return true;
        }

        beheadTitan(level, titan, headCentre, dir);
        return true;
    }

    /**
     * Tags the titan first, so later calls see it as beheaded, then scales the head by height.
     * Example: an 18-tall titan gives 18 / 1.8 × 0.8 = 8, while anything under 2.25 tall clamps to
     * 1. The titan's method_55693 value travels in the extra compound as titanScale.
     */
    private static void beheadTitan(class_3218 level, class_1309 titan, class_243 headCentre, class_243 dir) {
        titan.method_5780(BEHEADED_TAG);
        float scale = Math.max(1.0f, titan.method_17682() / 1.8f * 0.8f);
        class_2487 extra = new class_2487();
        extra.method_10548("titanScale", titan.method_55693());
        launch(level, titan, headCentre, dir, scale, extra);
    }

    /**
     * Blade route to a beheading. It fires only when the titan was not down before this strike but
     * is down now, and the player passes PowerAuthority.isAckerman. The head launches from the
     * nape's centre along the player's method_5720 vector.
     */
    public static void onBladeNapeHit(class_3222 player, class_1297 nape, class_1309 titan, boolean wasDown) {
        if (wasDown || titan == null || isBeheaded(titan)) return;
        if (!(player.method_37908() instanceof class_3218 level)) return;
        if (!PowerAuthority.isAckerman(player.method_5667())) return;
        if (!isDown(titan)) return;

        beheadTitan(level, titan, nape.method_19538().method_1031(0.0, nape.method_17682() * 0.5, 0.0),
                player.method_5720());
    }

    /**
     * A shifter counts as down only when it is defeated. Any other titan counts as down when
     * method_29504 or the reflected isDead is true.
     */
    public static boolean isDown(class_1309 titan) {
        return titan instanceof ShifterTitan ? isDefeated(titan) : titan.method_29504() || isDead(titan);
    }

    public static boolean isBeheaded(class_1297 entity) {
        return entity.method_5752().contains(BEHEADED_TAG);
    }

    /**
     * Does nothing on the client side (method_8608) or once the shifter is defeated. While the
     * shifter has no method_5642 entity, each call invokes method_6078 with the source from
     * method_48923().method_48830().
     */
    public static void tickHeadlessShifter(class_1309 titan) {
        if (titan.method_37908().method_8608() || isDefeated(titan)) return;
        if (titan.method_5642() == null) titan.method_6078(titan.method_48923().method_48830());
    }

    private static boolean isHumanoidHeadshot(class_1309 victim, class_243 hit) {
        return hit.field_1351 >= victim.method_23318() + victim.method_17682() * HUMANOID_HEAD_START;
    }

    /**
     * Speed falls with the square root of scale, so bigger heads fly slower: scale 1 gives 0.55
     * and scale 9 gives 0.55 / 3 ≈ 0.18. The normalised direction gets a small random sideways
     * jitter and a fixed lift of 0.7 to 0.85 that does not depend on scale.
     */
    private static void launch(class_3218 level, class_1309 victim, class_243 at, class_243 dir, float scale,
                               class_2487 extra) {
        double speed = 0.55 / Math.sqrt(scale);

        class_243 velocity = dir.method_1029().method_1021(speed)
                .method_1031((level.field_9229.method_43058() - 0.5) * 0.15 * speed,
                     0.7 + 0.15 * level.field_9229.method_43058(),
                     (level.field_9229.method_43058() - 0.5) * 0.15 * speed);

        level.method_8649(SeveredHeadEntity.of(victim, at, velocity, scale, extra));

        // Volume rises by 0.3 per unit of scale and caps at 4 once scale reaches 10. Heads above
        // scale 1.5 get a fixed low pitch; others get a pitch between 0.9 and 1.1.
        float volume = Math.min(4.0f, 1.0f + scale * 0.3f);
        float pitch = scale > 1.5f ? 0.55f : 0.9f + level.field_9229.method_43057() * 0.2f;
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, daot.ModSounds.FLESH_IMPACT_1,
                class_3419.field_15248, volume, pitch);
        level.method_43128(null, at.field_1352, at.field_1351, at.field_1350, class_3417.field_15016,
                class_3419.field_15248, volume * 0.8f, pitch * 0.7f);
    }

    /**
     * Checks the nape first, then shifters, then the listed titan types, then eye parts. An eye
     * part with no PureTitanHitbox owner and no reflective getParentTitan returning a class_1309
     * yields null.
     */
    public static class_1309 titanOf(class_1297 target) {
        if (daot.gun.GunNapeDamage.isNape(target)) return daot.gun.GunNapeDamage.titanOfNape(target);
        if (target instanceof ShifterTitan && target instanceof class_1309 titan) return titan;
        if (isPureTitan(target)) return (class_1309) target;
        if (!GunEyeTarget.isEye(target)) return null;
        if (target instanceof PureTitanHitbox hitbox) return hitbox.pureTitanOwner();
        Object parent = invoke(target, "getParentTitan");
        return parent instanceof class_1309 living ? living : null;
    }

    private static boolean isPureTitan(class_1297 e) {
        return e instanceof TitanEntity
                || e instanceof FritzTitanEntity
                || e instanceof SmallTitanEntity
                || e instanceof SmallTitan2Entity
                || e instanceof SadTitanEntity
                || e instanceof YellowTitanEntity
                || e instanceof ConnieFatherEntity
                || e instanceof CrawlerTitanEntity
                || e instanceof OgreTitanEntity;
    }

    /**
     * Every titan is treated as having eye hitboxes except abnormal and ogre titans and classes
     * whose simple name starts with TripleT. Only those, when not crawling, can be beheaded by a
     * plain body hit.
     */
    private static boolean hasEyeHitbox(class_1309 titan) {
        return !(titan instanceof AbnormalTitanEntity)
                && !(titan instanceof OgreTitanEntity)
                && !titan.getClass().getSimpleName().startsWith("TripleT");
    }

    private static boolean isCrawling(class_1309 titan) {
        return titan instanceof CrawlerTitanEntity || titan instanceof CrawlingAbnormalTitanEntity;
    }

    private static boolean isDefeated(class_1309 titan) {
        return Boolean.TRUE.equals(invoke(titan, "isDefeated"));
    }

    private static boolean isDead(class_1309 titan) {
        return Boolean.TRUE.equals(invoke(titan, "isDead"));
    }

    /**
     * Calls a public no-argument method by name. A missing method, an access failure or an
     * exception thrown inside all give null, which callers read as false.
     */
    private static Object invoke(Object target, String name) {
        try {
            Method m = target.getClass().getMethod(name);
            return m.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }
}
