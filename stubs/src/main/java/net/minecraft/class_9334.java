// Stand-in for Minecraft's DataComponentTypes (class_9334): the vanilla component types the mod uses.
package net.minecraft;

public final class class_9334 {
    private class_9334() {
    }

    public static final class_9331<class_9279> field_49628 = class_2378.method_10230(class_7923.field_49658,
            class_2960.method_60656("custom_data"), class_9331.<class_9279>method_57873().method_57882(class_9279.PACKET_CODEC).method_57880());
}
