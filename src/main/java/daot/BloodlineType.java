package daot;

import net.minecraft.class_5251;

/** The bloodlines a player can carry, each with the colour it is shown in. */
public enum BloodlineType {
    ACKERMAN(0xAAAAAA),
    ROYAL(0xFFAA00),
    MARLEYAN(0xAA0000),
    HOMELANDER(0x5555FF),
    SOLDIERBOY(0x55FF55);

    private final class_5251 color;

    /**
     * BloodlineData saves constants by name, so reordering them changes no save but renaming one
     * does.
     */
    BloodlineType(int rgb) {
        this.color = class_5251.method_27717(rgb);
    }

    public class_5251 getColor() {
        return color;
    }
}
