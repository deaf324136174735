// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and a map of data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

public final class class_1799 implements class_9322 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    /** The stack codec, a plain holder like the stand-in's other codecs. */
    public static final com.mojang.serialization.Codec<class_1799> field_24671 = new com.mojang.serialization.Codec<>() { };
    /** Writes an empty stack as count 0, otherwise count, item id and the components that have a packet codec. */
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56437(
            (buf, stack) -> stack.standInWrite(buf), class_1799::standInRead);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** Same item, count and components; empty stacks are all alike. */
    public static boolean method_7973(class_1799 left, class_1799 right) {
        return left.method_7960() ? right.method_7960() : !right.method_7960() && left.item == right.item
                && left.count == right.count && left.components.equals(right.components);
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_2561 method_7964() {
        // Always the item's translation key; Minecraft's stack name gives a custom name component
        // first.
        return class_2561.method_43471(method_7909().method_7876());
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) {
        method_7909().method_7840(this, world, user, remainingUseTicks);
    }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        method_7909().method_7888(this, world, entity, slot, selected);
    }

    public int method_7935(class_1309 user) {
        return method_7909().method_7881(this, user);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        // Only components put on this stack are found; Minecraft's stack also falls back to the
        // item's default components.
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57368(class_9331<T> type, T fallback, UnaryOperator<T> applier) {
        T old = (T) components.get(type);
        return method_57379(type, applier.apply(old != null ? old : fallback));
    }

    private void standInWrite(class_9129 buf) {
        if (method_7960()) {
            buf.method_10804(0);
            return;
        }
        // Minecraft's codec sends the item as a registry entry and the components as changes
        // against the item's defaults; this stub writes the id as a string and every component
        // that has a packet codec, with no removals.
        buf.method_10804(count);
        buf.method_10814(class_7923.field_41178.method_10221(item).toString());
        Map<class_9331<?>, Object> sent = new LinkedHashMap<>();
        components.forEach((type, value) -> {
            if (type.method_57878() != null) {
                sent.put(type, value);
            }
        });
        buf.method_10804(sent.size());
        sent.forEach((type, value) -> {
            buf.method_10814(class_7923.field_49658.method_10221(type).toString());
            writeComponent(buf, type, value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeComponent(class_9129 buf, class_9331<T> type, Object value) {
        type.method_57878().encode(buf, (T) value);
    }

    private static class_1799 standInRead(class_9129 buf) {
        int count = buf.method_10816();
        if (count <= 0) {
            return field_8037;
        }
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(parse(buf.method_19772())), count);
        int n = buf.method_10816();
        for (int i = 0; i < n; i++) {
            class_9331<?> type = class_7923.field_49658.method_10223(parse(buf.method_19772()));
            stack.components.put(type, type.method_57878().decode(buf));
        }
        return stack;
    }

    private static class_2960 parse(String id) {
        int colon = id.indexOf(':');
        return class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
