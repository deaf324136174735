/*
 * Spawn egg that rolls a random titan type on each use. Used on a block, it spawns against the
 * clicked face; used in the air, it raycasts for a class_2404 block and spawns there. Both paths
 * share getRandomTitanType and run their spawn logic only on the server world.
 */
package daot;

import java.util.Objects;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2404;
import net.minecraft.class_3218;
import net.minecraft.class_3468;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5712;

public class PureTitanSpawnEggItem extends class_1792 {
    public PureTitanSpawnEggItem(final class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Draws one number from 0 to 79 and maps it through cumulative thresholds. The plain TITAN
     * type also covers the 66–67 slot when ogres are not chosen and every roll from 74 up, so
     * without ogres it comes out at 14/80, or 17.5%.
     */
    private class_1299<? extends class_1308> getRandomTitanType(final class_1937 world) {
        int roll = world.field_9229.method_43048(80);
        if (roll < 6)  return DannysAot.SMALL_TITAN;          // ~7.5%
        if (roll < 12) return DannysAot.SMALL_TITAN_2;        // ~7.5%
        if (roll < 18) return DannysAot.FRITZ_TITAN;          // ~7.5%
        if (roll < 24) return DannysAot.TITAN_BEARD;          // ~7.5%
        if (roll < 30) return DannysAot.ABNORMAL_TITAN;       // ~7.5%
        if (roll < 36) return DannysAot.CONNIE_FATHER;        // ~7.5%
        if (roll < 42) return DannysAot.TITAN;                // ~7.5%  (standard)
        if (roll < 48) return DannysAot.TITAN_TROPICAL;       // ~7.5%
        if (roll < 54) return DannysAot.YELLOW_TITAN;         // ~7.5%
        if (roll < 60) return DannysAot.SAD_TITAN;            // ~7.5%
        if (roll < 63) return DannysAot.CRAWLER_TITAN;        // ~4%   (rare)
        if (roll < 66) return DannysAot.CRAWLING_ABNORMAL_TITAN; // ~4%  (rare)
        // For example, roll 67 with ogres allowed and a second roll of 0 gives OGRE_TITAN, a
        // chance of 2/80 × 1/3, about 0.8%.
        if (roll < 68) return (DannysAot.areOgreSpawnsAllowed(world) && world.field_9229.method_43048(3) == 0)
                               ? DannysAot.OGRE_TITAN
                               : DannysAot.TITAN;             // ~2.5% branch, ogre 1 in 3 when allowed
        if (roll < 74) return DannysAot.MARIO_TITAN;          // ~7.5%
        // Rolls 74–79, a further 6/80.
        return DannysAot.TITAN;
    }

    @Override
    public class_1269 method_7884(final class_1838 context) {
        class_1937 world = context.method_8045();
        // Off the server world it reports success without spawning anything.
        if (!(world instanceof class_3218)) return class_1269.field_5812;

        class_1799 stack = context.method_8041();
        class_2338 pos = context.method_8037();
        class_2350 dir = context.method_8038();
        // The titan spawns in the block next to the clicked face, not in the clicked block itself.
        class_2338 spawnPos = pos.method_10093(dir);

        class_1299<? extends class_1308> titanType = getRandomTitanType(world);
        // The last flag is true only when the face is field_11036 and the spawn position differs
        // from the clicked one.
        class_1308 titan = titanType.method_5894((class_3218) world, stack, context.method_8036(), spawnPos, class_3730.field_16465, true, !Objects.equals(pos, spawnPos) && dir == class_2350.field_11036);

        // One item is consumed whenever a titan spawns, and the game event is placed at the
        // clicked block.
        if (titan != null) {
            stack.method_7934(1);
            world.method_33596(context.method_8036(), class_5712.field_28738, pos);
        }
        return class_1269.field_21466;
    }

    @Override
    public class_1271<class_1799> method_7836(final class_1937 world, final class_1657 user, final class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The raycast uses the fluid mode field_1345, so the hit can land on a fluid block.
        class_3965 hitResult = method_7872(world, user, class_3959.class_242.field_1345);
        if (hitResult.method_17783() != class_239.class_240.field_1332) return class_1271.method_22430(stack);
        if (!(world instanceof class_3218)) return class_1271.method_22427(stack);

        class_2338 pos = hitResult.method_17777();
        if (!(world.method_8320(pos).method_26204() instanceof class_2404)) return class_1271.method_22430(stack);
        // The player must be allowed to modify the block and place on the hit face; otherwise the
        // result is method_22431.
        if (!world.method_8505(user, pos) || !user.method_7343(pos, hitResult.method_17780(), stack)) return class_1271.method_22431(stack);

        class_1299<? extends class_1308> titanType = getRandomTitanType(world);
        class_1308 titan = titanType.method_5894((class_3218) world, stack, user, pos, class_3730.field_16465, false, false);

        if (titan == null) return class_1271.method_22430(stack);
        // Not consumed while the abilities flag field_7477 is set; the use statistic still counts.
        if (!user.method_31549().field_7477) stack.method_7934(1);
        user.method_7259(class_3468.field_15372.method_14956(this));
        world.method_43275(user, class_5712.field_28738, titan.method_19538());
        return class_1271.method_22428(stack);
    }
}
