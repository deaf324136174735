// Stand-in for Minecraft's AbstractBlock (class_4970): a block's settings and the state base, only what the mod uses.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.Function;

public abstract class class_4970 implements class_1935 {
    protected final class_2251 field_23155;

    protected class_4970(class_2251 settings) {
        this.field_23155 = settings;
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    /** A codec that makes the block from settings; the stand-in codec encodes nothing. */
    public static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return new MapCodec<>();
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    /** The block's item: the item registered under the block's id (air when none). */
    public class_1792 method_8389() {
        return class_7923.field_41178.method_10223(class_7923.field_41175.method_10221((class_2248) this));
    }

    /** AbstractBlock.Settings. */
    public static class class_2251 {
        float hardness;
        float resistance;
        class_2498 soundGroup = class_2498.field_11544;
        class_3619 pistonBehavior = class_3619.field_15974;
        class_3620 mapColor = class_3620.field_16008;
        boolean opaque = true;
        boolean toolRequired;
        boolean collidable = true;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_22488() {
            opaque = false;
            return this;
        }

        public class_2251 method_29292() {
            toolRequired = true;
            return this;
        }

        public class_2251 method_9626(class_2498 soundGroup) {
            this.soundGroup = soundGroup;
            return this;
        }

        public class_2251 method_50012(class_3619 pistonBehavior) {
            this.pistonBehavior = pistonBehavior;
            return this;
        }

        public class_2251 method_31710(class_3620 mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        /** No collision box (fluids). */
        class_2251 standInNoCollision() {
            collidable = false;
            return this;
        }
    }

    /** AbstractBlock.AbstractBlockState. */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689<class_2248, class_2680> manager) {
            super(block, values, manager);
        }

        public class_2248 method_26204() {
            return field_24739;
        }

        public boolean method_27852(class_2248 block) {
            return field_24739 == block;
        }

        /**
         * Only this one block counts as air here; in Minecraft every block whose settings mark it
         * as air, cave and void air too, does.
         */
        public boolean method_26215() {
            return field_24739 == class_2246.field_10124;
        }

        public boolean method_31709() {
            return field_24739 instanceof class_2343;
        }

        /**
         * Minecraft asks the block for its fluid state, so waterlogged blocks give water and
         * flowing fluids their level; here only fluid blocks give a still fluid.
         */
        public class_3610 method_26227() {
            return field_24739 instanceof class_2404 ? class_3610.STILL : class_3610.EMPTY;
        }

        public float method_26214(class_1922 world, class_2338 pos) {
            return field_24739.field_23155.hardness;
        }

        /**
         * Every collidable non-air block is a full cube here, whereas in Minecraft the block
         * supplies its own shape, so slabs and stairs are smaller.
         */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return method_26215() || !field_24739.field_23155.collidable ? class_265.EMPTY : class_265.FULL_CUBE;
        }

        public class_2680 method_26186(class_2470 rotation) {
            return field_24739.method_9598((class_2680) this, rotation);
        }

        public boolean method_26164(class_6862<class_2248> tag) {
            return tag.standInContains(field_24739);
        }

    }
}
