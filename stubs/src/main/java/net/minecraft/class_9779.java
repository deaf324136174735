// Stand-in for Minecraft's RenderTickCounter (class_9779): the partial tick between two game ticks.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    /** Dynamic: the partial tick of the frame; no frame is drawn here, so it stays 0. */
    class class_9781 implements class_9779 {
        private float tickDelta;

        @Override
        public float method_60637(boolean ignoreFreeze) {
            return tickDelta;
        }
    }
}
