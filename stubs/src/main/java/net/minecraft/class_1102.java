// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound's id, category, volume, pitch and position.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 field_5448;
    protected final class_3419 field_5447;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;
    protected int field_5451;

    protected class_1102(class_2960 id, class_3419 category) {
        this.field_5448 = id;
        this.field_5447 = category;
    }

    protected class_1102(class_3414 sound, class_3419 category) {
        this(sound.method_14833(), category);
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    @Override
    public class_3419 method_4774() {
        return field_5447;
    }

    @Override
    public float method_4781() {
        return field_5442;
    }

    @Override
    public float method_4782() {
        return field_5441;
    }

    public double method_4784() {
        return field_5439;
    }

    public double method_4779() {
        return field_5450;
    }

    public double method_4778() {
        return field_5449;
    }

    public boolean method_4786() {
        return field_5446;
    }
}
