// Stand-in for Minecraft's LocalDifficulty (class_1266): the difficulty at a place; the stand-in keeps the time it was asked at.
package net.minecraft;

public class class_1266 {
    private final long timeOfDay;

    public class_1266(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public long standInTimeOfDay() {
        return timeOfDay;
    }
}
