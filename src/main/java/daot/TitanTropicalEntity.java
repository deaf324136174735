/*
 * Defines a tropical titan that may run with one of three abnormal gaits. A synced integer (0
 * normal, 1 to 3 abnormal) is registered with default 0, rolled once on the server when the titan
 * is first initialised, and saved and reloaded under the "AbnormalRun" key. The same value doubles
 * chase speed and selects the run animation. During a Bloodmoon, normal titans also show an
 * abnormal cycle but keep normal speed. A static predicate gates natural spawns.
 */
package daot;

import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1315;
import net.minecraft.class_1588;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3730;
import net.minecraft.class_5425;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animation.RawAnimation;

public class TitanTropicalEntity extends FritzTitanEntity {
    /**
     * Synced integer for the run variant: 0 uses the normal run, and 1 to 3 select the matching
     * abnormal cycle in getRunAnimation; the default of 0 is registered in method_5693.
     */
    private static final class_2940<Integer> DATA_ABNORMAL_RUN =
            class_2945.method_12791(TitanTropicalEntity.class, class_2943.field_13327);
    /** Abnormal run cycles; variant 0 uses the normal run animation. */
    private static final RawAnimation RUN_ABNORMAL_1 = RawAnimation.begin().thenLoop("run_abnormal");
    private static final RawAnimation RUN_ABNORMAL_2 = RawAnimation.begin().thenLoop("run_abnormal2");
    private static final RawAnimation RUN_ABNORMAL_3 = RawAnimation.begin().thenLoop("run_abnormal3");

    public TitanTropicalEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
    }

    /**
     * The checks short-circuit in order: the titan cap scaled by player count, the breach rule at
     * the column, then a random draw that rejects unless it is below 0.03. tryClaimSpawnTick is
     * reached only when every earlier check passes, so a failed check never uses up the tick's
     * claim.
     */
    public static boolean checkTitanTropicalSpawnRules(class_1299<TitanTropicalEntity> entityType,
            class_5425 level, class_3730 spawnType, class_2338 pos, class_5819 random) {
        int playerCount = level.method_8410().method_18456().size();
        int effectiveMax = TitanEntity.getEffectiveMaxTitans(playerCount);
        if (TitanEntity.getLoadedTitanCount() >= effectiveMax) return false;
        if (!BreachManager.isNaturalSpawnAllowed(entityType, level, pos.method_10263(), pos.method_10260())) return false;
        if (random.method_43057() >= 0.03f) return false;
        return TitanEntity.tryClaimSpawnTick(level);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_ABNORMAL_RUN, 0);
    }

    /** Whether this titan uses one of the abnormal running variants. */
    public boolean isAbnormal() {
        return this.field_6011.method_12789(DATA_ABNORMAL_RUN) > 0;
    }

    public int getAbnormalRunVariant() {
        return this.field_6011.method_12789(DATA_ABNORMAL_RUN);
    }

    public void setAbnormalRunVariant(int variant) {
        this.field_6011.method_12778(DATA_ABNORMAL_RUN, variant);
    }

    @Override
    @Nullable
    public class_1315 method_5943(class_5425 level, class_1266 difficulty,
            class_3730 spawnType, @Nullable class_1315 spawnData) {
        class_1315 data = super.method_5943(level, difficulty, spawnType, spawnData);
        // ~20% of spawns pick one of 3 abnormal variants; the rest run normally.
        if (!this.method_37908().method_8608() && this.field_5974.method_43048(5) == 0) {
            // Adding 1 keeps the roll off 0, which stays reserved for normal runners, so a rolled
            // titan makes isAbnormal true.
            setAbnormalRunVariant(1 + this.field_5974.method_43048(3));
        }
        return data;
    }

    @Override
    protected String reachGeoName() { return "tropical"; }

    @Override
    protected double getChaseSpeed() {
        double base = super.getChaseSpeed();
        // Only the stored variant counts here, so a Bloodmoon-only abnormal animation leaves speed
        // unchanged; a base of 0.3 becomes 0.6 for an abnormal titan.
        return isAbnormal() ? base * 2.0 : base;
    }

    @Override
    protected RawAnimation getRunAnimation() {
        // The abnormal variant, or any tropical titan during a Bloodmoon, plays an abnormal
        // cycle; in the latter case it is picked deterministically from the entity id.
        int variant = getAbnormalRunVariant();
        if (variant == 0 && BloodmoonState.isActive()) {
            // floorMod stays within 0 to 2 even for negative ids: id 7 gives 1, so variant 2; id
            // -4 gives 2, so variant 3. The stored variant itself is not changed.
            variant = 1 + Math.floorMod(this.method_5628(), 3);
        }
        return switch (variant) {
            case 1 -> RUN_ABNORMAL_1;
            case 2 -> RUN_ABNORMAL_2;
            case 3 -> RUN_ABNORMAL_3;
            default -> super.getRunAnimation();
        };
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("AbnormalRun", getAbnormalRunVariant());
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Guarded by the key check, so tags without AbnormalRun keep the registered default of 0.
        if (tag.method_10545("AbnormalRun")) setAbnormalRunVariant(tag.method_10550("AbnormalRun"));
    }

    @Override
    protected FritzTitanNapeEntity createNapeHitbox() {
        // Supplies tropical nape and eye hitbox entities in place of the base class's own.
        return new TitanTropicalNapeEntity(DannysAot.TITAN_TROPICAL_NAPE, this.method_37908());
    }

    @Override
    protected FritzTitanEyeEntity createEyeHitbox() {
        return new TitanTropicalEyeEntity(DannysAot.TITAN_TROPICAL_EYE, this.method_37908());
    }
}
