/*
 * Registers three boolean game rules, all defaulting to false, and offers one reader per rule that
 * looks the rule up in the level's rule set. register() must run before any reader can return
 * true, because each reader checks for a null rule key first. When DMNK is inactive, register()
 * leaves every key null, so every reader returns false for the whole session.
 */
package daot;

import daot.world.ParadisChunkGenerator;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1928;
import net.minecraft.class_1937;

/**
 * DMNK 玩法的游戏规则：{@code finiteIceburst}、{@code finiteBamboo}、{@code fragileSyringes}。
 * 仅在 DMNK 激活时注册，默认均为关闭。
 */
public final class DmnkGameRules {

    private static class_1928.class_4313<class_1928.class_4310> finiteIceburst;
    private static class_1928.class_4313<class_1928.class_4310> finiteBamboo;
    private static class_1928.class_4313<class_1928.class_4310> fragileSyringes;

    private DmnkGameRules() {}

    public static void register() {
        // Returning here is what leaves the keys null, and the readers treat a null key as off.
        if (!ParadisChunkGenerator.isDmnkActive()) {
            return;
        }
        finiteIceburst = GameRuleRegistry.register("finiteIceburst", class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(false));
        finiteBamboo = GameRuleRegistry.register("finiteBamboo", class_1928.class_5198.field_24100, GameRuleFactory.createBooleanRule(false));
        // fragileSyringes is filed under a different category constant from the two finite rules.
        fragileSyringes = GameRuleRegistry.register("fragileSyringes", class_1928.class_5198.field_24094, GameRuleFactory.createBooleanRule(false));
    }

    // 仅在服务端读取规则；未注册或在客户端时恒为 false
    public static boolean finiteIceburst(class_1937 level) {
        return finiteIceburst != null && !level.method_8608() && level.method_8450().method_8355(finiteIceburst);
    }

    public static boolean finiteBamboo(class_1937 level) {
        return finiteBamboo != null && !level.method_8608() && level.method_8450().method_8355(finiteBamboo);
    }

    public static boolean fragileSyringes(class_1937 level) {
        return fragileSyringes != null && !level.method_8608() && level.method_8450().method_8355(fragileSyringes);
    }
}
