// Stand-in for Minecraft's ArmorMaterial (class_1741): enchantability, toughness and knockback resistance.
package net.minecraft;

public final class class_1741 {
    private final int enchantability;
    private final float toughness;
    private final float knockbackResistance;

    public class_1741(int enchantability, float toughness, float knockbackResistance) {
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    public int comp_2299() {
        return enchantability;
    }
}
