// Stand-in for Minecraft's BipedEntityModel (class_572): the humanoid parts; posing turns the head, nothing is animated.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_572<T extends class_1309> extends class_583<T> implements class_3882 {
    public final class_630 field_3398;
    public final class_630 field_3394;
    public final class_630 field_3391;
    public final class_630 field_3401;
    public final class_630 field_27433;
    public final class_630 field_3392;
    public final class_630 field_3397;

    public class_572(class_630 root) {
        this.field_3398 = root.method_32086("head");
        this.field_3394 = root.method_32086("hat");
        this.field_3391 = root.method_32086("body");
        this.field_3401 = root.method_32086("right_arm");
        this.field_27433 = root.method_32086("left_arm");
        this.field_3392 = root.method_32086("right_leg");
        this.field_3397 = root.method_32086("left_leg");
    }

    /** A root part holding an empty child for each of the given names and the biped ones. */
    public static class_630 standInRoot(String... extraParts) {
        Map<String, class_630> children = new HashMap<>();
        for (String name : new String[] {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            children.put(name, new class_630(List.of(), new HashMap<>()));
        }
        for (String name : extraParts) {
            children.put(name, new class_630(List.of(), new HashMap<>()));
        }
        return new class_630(List.of(), children);
    }

    @Override
    public class_630 method_2838() {
        return field_3398;
    }

    public void method_2805(boolean visible) {
        field_3398.field_3665 = visible;
        field_3394.field_3665 = visible;
        field_3391.field_3665 = visible;
        field_3401.field_3665 = visible;
        field_27433.field_3665 = visible;
        field_3392.field_3665 = visible;
        field_3397.field_3665 = visible;
    }

    /** Turns the head (and hat) to the given yaw and pitch in degrees. */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * ((float) Math.PI / 180F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180F);
        field_3394.method_17138(field_3398);
    }
}
