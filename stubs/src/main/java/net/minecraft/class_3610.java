// Stand-in for Minecraft's FluidState (class_3610): empty, or the still fluid of a fluid block.
package net.minecraft;

public final class class_3610 {
    static final class_3610 EMPTY = new class_3610(true);
    static final class_3610 STILL = new class_3610(false);
    /**
     * Only empty or not; Minecraft's FluidState also carries its fluid and level.
     */
    private final boolean empty;

    private class_3610(boolean empty) {
        this.empty = empty;
    }

    public boolean method_15769() {
        return empty;
    }
}
