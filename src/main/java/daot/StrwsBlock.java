/*
 * A block with a horizontal facing and its own block entity. It faces the player when placed, and
 * its facing follows structure rotation and mirroring. Using it hands off to StrwsMultiblock:
 * sneaking opens the menu and otherwise the block is used directly. Breaking it calls
 * StrwsMultiblock.destroy first. On the server only, the block entity ticks through
 * StrwsBlockEntity.serverTick.
 */
package daot;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_3619;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public class StrwsBlock extends class_2248 implements class_2343 {

    public StrwsBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9632(1.0F)
                .method_50012(class_3619.field_15972)
                .method_22488());

        this.method_9590(this.field_10647.method_11664()
                .method_11657(class_2383.field_11177, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12481);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // The facing is the opposite of the player's horizontal look, so a player looking north
        // places a block facing south, toward them.
        return this.method_9564()
                .method_11657(class_2741.field_12481, ctx.method_8042().method_10153());
    }

    @Override
    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(
                class_2741.field_12481,
                rotation.method_10503(state.method_11654(class_2741.field_12481))
        );
    }

    @Override
    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror is turned into a rotation for the current facing and applied to the whole
        // state.
        return state.method_26186(
                mirror.method_10345(state.method_11654(class_2741.field_12481))
        );
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (player.method_5715()) {
            return StrwsMultiblock.openMenu(world, pos, state, player);
        }

        return StrwsMultiblock.interact(world, pos, state, player);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new StrwsBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker runs on the client or for any other block entity type. The type check also
        // makes the cast below valid.
        if (world.field_9236 || type != DannysAot.STRWS_BLOCK_ENTITY)
            return null;

        return (tickWorld, pos, tickState, entity) ->
                StrwsBlockEntity.serverTick(tickWorld, pos, tickState, (StrwsBlockEntity) entity);
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Multiblock teardown runs before the standard break handling, whose resulting state is
        // returned.
        StrwsMultiblock.destroy(world, pos, state, player);
        return super.method_9576(world, pos, state, player);
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Pick-block yields STRWS_ITEM.
        return new class_1799(DannysAot.STRWS_ITEM);
    }

}
