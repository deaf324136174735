// Stand-in for Minecraft's RenderTickCounter (class_9779): the partial tick between two game ticks.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    /** Constant: always the same partial tick. */
    class class_9780 implements class_9779 {
        private final float value;

        public class_9780(float value) {
            this.value = value;
        }

        @Override
        public float method_60637(boolean ignoreFreeze) {
            return value;
        }
    }

    /** Dynamic: a partial tick the client sets each frame. */
    class class_9781 implements class_9779 {
        private float tickDelta;

        public void standInSetTickDelta(float tickDelta) {
            this.tickDelta = tickDelta;
        }

        @Override
        public float method_60637(boolean ignoreFreeze) {
            return tickDelta;
        }
    }
}
