/*
 * Keeps titans appearing near players who stand inside breached districts of the Paradis
 * dimension. tick first runs cheap gates: the generator flag, the dimension, the interval, a game
 * rule, and whether any district is breached. It then goes through the players, rolls
 * SPAWN_CHANCE, checks the local titan count against LOCAL_CAP and calls trySpawnNear.
 * trySpawnNear gets a type from pickType's weighted roll over the ModConfig weights and tries
 * random points in a ring around the player that lie well inside the same district.
 */
package daot;

import daot.world.ParadisChunkGenerator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7924;

/**
 * Maintains a titan presence inside breached districts in the Paradis dimension. Every
 * {@link #INTERVAL_TICKS} ticks, for each player standing in a breached district a single titan
 * may be spawned near them.
 */
public final class BreachDistrictSpawner {
    private static final class_5321<class_1937> PARADIS = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("dannys-aot", "paradis"));

    private static final int INTERVAL_TICKS = 40;
    private static final float SPAWN_CHANCE = 0.35f;
    private static final int LOCAL_CAP = 6;
    private static final double LOCAL_RADIUS = 96.0;
    private static final int MIN_DIST = 32;
    private static final int MAX_DIST = 88;
    private static final int POSITION_TRIES = 12;
    private static final int WALL_BUFFER = 4;

    private BreachDistrictSpawner() {}

    /** Safe to call every tick; it self-throttles to {@link #INTERVAL_TICKS}. */
    public static void tick(class_3218 level) {
        if (!ParadisChunkGenerator.isDmnkActive()) return;
        if (!level.method_27983().equals(PARADIS)) return;

        // The body runs only when the level time is a multiple of INTERVAL_TICKS, so a caller that
        // runs every tick does the work once per 40 ticks.
        if (level.method_8510() % INTERVAL_TICKS != 0) return;
        if (!level.method_8450().method_8355(class_1928.field_19390)) return;

        BreachManager breach = BreachManager.get(level.method_8503());
        if (breach.getBreachedDistricts().isEmpty()) return;

        class_5819 random = level.method_8409();
        for (class_3222 player : level.method_18456()) {
            if (player.method_7325()) continue;
            int district = ParadisChunkGenerator.districtIndexAt(player.method_31477(), player.method_31479());
            // A negative index means the player is outside every district.
            if (district < 0 || !breach.getBreachedDistricts().contains(district)) continue;
            // The chance roll comes before the entity query, so the area scan in countTitansNear
            // runs only for the roughly 35% of players whose roll passes.
            if (random.method_43057() >= SPAWN_CHANCE) continue;
            if (countTitansNear(level, player) >= LOCAL_CAP) continue;
            trySpawnNear(level, player, district, random);
        }
    }

    private static int countTitansNear(class_3218 level, class_3222 player) {
        // The player's box grows by 96 on every side. Only classes that isCountedTitan accepts
        // count toward LOCAL_CAP.
        class_238 box = player.method_5829().method_1014(LOCAL_RADIUS);
        return level.method_8390(class_1308.class, box, BreachDistrictSpawner::isCountedTitan).size();
    }

    private static boolean isCountedTitan(class_1297 e) {
        return e instanceof TitanEntity || e instanceof SmallTitanEntity || e instanceof SmallTitan2Entity
                || e instanceof FritzTitanEntity
                || e instanceof TitanBeardEntity
                || e instanceof TitanTropicalEntity || e instanceof SadTitanEntity
                || e instanceof ConnieFatherEntity
                || e instanceof OgreTitanEntity || e instanceof CrawlerTitanEntity;
    }

    private static void trySpawnNear(class_3218 level, class_3222 player, int district, class_5819 random) {
        class_1299<?> type = pickType(random);
        if (type == null) return;

        // Keeps the spawn point clear of the wall by the wall thickness, WALL_BUFFER and half the
        // type's width rounded up. For example, a width of 3 adds 2, so a wall 8 thick gives a
        // margin of 14.
        int wallMargin = ParadisChunkGenerator.districtWallThickness() + WALL_BUFFER
                + (int) Math.ceil(type.method_17685() / 2.0);

        // Each try picks a uniform angle and a distance in [32, 88). An angle of 0 with a 0.5 draw
        // lands 60 blocks along +x. A point is rejected if it falls outside the margin, sits in an
        // unloaded chunk or fails BreachManager's natural-spawn rule.
        for (int i = 0; i < POSITION_TRIES; i++) {
            double angle = random.method_43058() * Math.PI * 2.0;
            double dist = MIN_DIST + random.method_43058() * (MAX_DIST - MIN_DIST);
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * dist);
            if (!ParadisChunkGenerator.isWellInsideDistrict(district, x, z, wallMargin)) continue;
            if (!level.method_22340(new class_2338(x, 0, z))) continue;
            if (!BreachManager.isNaturalSpawnAllowed(type, level, x, z)) continue;

            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_1297 raw = type.method_5883(level);
            // If the created entity isn't a mob, the whole attempt ends rather than moving on to
            // the next position.
            if (!(raw instanceof class_1308 mob)) return;

            mob.method_5808(x + 0.5, y, z + 0.5, random.method_43057() * 360.0f, 0.0f);
            // A failed placement discards the created entity before the next try.
            if (!level.method_17892(mob) || level.method_22345(mob.method_5829())) {
                mob.method_31472();
                continue;
            }

            mob.method_5943(level, level.method_8404(mob.method_24515()), class_3730.field_16467, null);
            // Initialization can leave the mob removed, and such a mob is never added to the
            // level.
            if (!mob.method_31481()) level.method_30771(mob);
            return;
        }
    }

    /** Weighted pick of a titan type from the natural-spawn weight fields. The Sad Titan shares the
     *  small-titan weight and the Ogre has a fixed weight of 1; during a fog event only abnormal
     *  titans are picked. */
    private static class_1299<?> pickType(class_5819 random) {
        ModConfig cfg = ModConfig.get();
        // The two lists run in parallel: index i of types pairs with index i of weights. add drops
        // non-positive weights, which keeps both lists aligned.
        List<class_1299<?>> types = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        add(types, weights, DannysAot.TITAN, cfg.titanSpawnWeight);
        add(types, weights, DannysAot.SMALL_TITAN, cfg.smallTitanSpawnWeight);
        add(types, weights, DannysAot.MARIO_TITAN, cfg.marioTitanSpawnWeight);
        add(types, weights, DannysAot.SAD_TITAN, cfg.smallTitanSpawnWeight);
        add(types, weights, DannysAot.SMALL_TITAN_2, cfg.smallTitan2SpawnWeight);
        add(types, weights, DannysAot.YELLOW_TITAN, cfg.smallTitan2SpawnWeight);
        // The crawler gets a fixed weight of 4 whenever small-titan-2 weight is positive.
        add(types, weights, DannysAot.CRAWLER_TITAN, cfg.smallTitan2SpawnWeight > 0 ? 4 : 0);
        add(types, weights, DannysAot.FRITZ_TITAN, cfg.fritzTitanSpawnWeight);
        add(types, weights, DannysAot.TITAN_BEARD, cfg.titanBeardSpawnWeight);
        add(types, weights, DannysAot.TITAN_TROPICAL, cfg.titanTropicalSpawnWeight);
        add(types, weights, DannysAot.ABNORMAL_TITAN, cfg.abnormalTitanSpawnWeight);
        add(types, weights, DannysAot.CRAWLING_ABNORMAL_TITAN, cfg.crawlingAbnormalTitanSpawnWeight);
        add(types, weights, DannysAot.CONNIE_FATHER, cfg.connieFatherSpawnWeight);
        add(types, weights, DannysAot.OGRE_TITAN, 1);
        // During fog the weighted roll is skipped entirely. A null result makes trySpawnNear give
        // up.
        if (FogEventState.isActive()) {
            return cfg.abnormalTitanSpawnWeight > 0 ? DannysAot.ABNORMAL_TITAN : null;
        }

        int total = 0;
        for (int w : weights) total += w;
        if (total <= 0) return null;

        // The roll is matched by cumulative subtraction. With weights [5,3,2] the total is 10; a
        // roll of 6 becomes 1 after the first weight and -2 after the second, so the second type
        // is chosen.
        int roll = random.method_43048(total);
        for (int i = 0; i < types.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) return types.get(i);
        }
        return null;
    }

    private static void add(List<class_1299<?>> types, List<Integer> weights,
                            class_1299<?> type, int weight) {
        if (weight > 0) {
            types.add(type);
            weights.add(weight);
        }
    }
}
