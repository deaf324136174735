// Stand-in for Minecraft's NbtCompound (class_2487): a map from keys to values, only what the mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds entries as plain Java values in insertion order, not as NBT element objects, so type ids,
 * defaults and the buffer format follow this stub's own mapping.
 */
public class class_2487 implements class_2520 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public byte method_10711() {
        return 10;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** Type ids: 1 byte or boolean, 3 int, 5 float, 8 string, 9 list, 10 compound, 99 any number. */
    public boolean method_10573(String key, int type) {
        Object v = entries.get(key);
        // In Minecraft a UUID is stored as an int array, so both report id 11; here an int[]
        // reports 0.
        int t = v instanceof class_2520 e ? e.method_10711() : v instanceof Boolean ? 1 : v instanceof Integer ? 3
                : v instanceof Float ? 5 : v instanceof String ? 8 : v instanceof UUID ? 11 : 0;
        return t == type || (type == 99 && (v instanceof Number || v instanceof Boolean));
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public class_2520 method_10566(String key, class_2520 value) {
        entries.put(key, value);
        return value;
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_25927(String key, UUID value) {
        entries.put(key, value);
    }

    public void method_10539(String key, int[] value) {
        entries.put(key, value.clone());
    }

    public int[] method_10561(String key) {
        // A stored UUID gives an empty array here, while Minecraft returns its four ints.
        return entries.get(key) instanceof int[] a ? a.clone() : new int[0];
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof Number n ? n.intValue() : entries.get(key) instanceof Boolean b && b ? 1 : 0;
    }

    public float method_10583(String key) {
        // A boolean gives 0 here, while Minecraft stores it as a byte, so true gives 1.
        return entries.get(key) instanceof Number n ? n.floatValue() : 0f;
    }

    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : entries.get(key) instanceof class_2519 n ? n.value() : "";
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof UUID;
    }

    public UUID method_25926(String key) {
        if (entries.get(key) instanceof UUID u) {
            return u;
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type int array");
    }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 l && (l.isEmpty() || l.elementType() == type) ? l : new class_2499();
    }

    public class_2487 method_10543(class_2487 other) {
        // Minecraft copies each value and merges nested compounds key by key; this putAll replaces
        // them and shares the same objects.
        entries.putAll(other.entries);
        return this;
    }

    /** A deep copy. */
    public class_2487 standInCopy() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, copyValue(v)));
        return copy;
    }

    private static Object copyValue(Object v) {
        if (v instanceof class_2487 c) {
            return c.standInCopy();
        }
        if (v instanceof class_2499 l) {
            class_2499 copy = new class_2499();
            l.forEach(e -> copy.add((class_2520) copyValue(e)));
            return copy;
        }
        return v instanceof int[] a ? a.clone() : v;
    }

    /** Writes the compound to a buffer: entry count, then key, type byte and value of each entry. */
    public void standInWrite(io.netty.buffer.ByteBuf buf) {
        // Int counts and int-length strings make up this stub's own layout, not Minecraft's NBT
        // format.
        buf.writeInt(entries.size());
        entries.forEach((k, v) -> {
            writeString(buf, k);
            writeValue(buf, v);
        });
    }

    public static class_2487 standInRead(io.netty.buffer.ByteBuf buf) {
        class_2487 nbt = new class_2487();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            String key = readString(buf);
            nbt.entries.put(key, readValue(buf));
        }
        return nbt;
    }

    private static void writeValue(io.netty.buffer.ByteBuf buf, Object v) {
        if (v instanceof Boolean b) {
            buf.writeByte(1).writeBoolean(b);
        } else if (v instanceof Integer n) {
            buf.writeByte(3).writeInt(n);
        } else if (v instanceof Float f) {
            buf.writeByte(5).writeFloat(f);
        } else if (v instanceof String s) {
            buf.writeByte(8);
            writeString(buf, s);
        } else if (v instanceof class_2519 s) {
            buf.writeByte(18);
            writeString(buf, s.value());
        } else if (v instanceof class_2499 l) {
            buf.writeByte(9).writeInt(l.size());
            l.forEach(e -> writeValue(buf, e));
        } else if (v instanceof class_2487 c) {
            buf.writeByte(10);
            c.standInWrite(buf);
        } else if (v instanceof int[] a) {
            buf.writeByte(12).writeInt(a.length);
            for (int n : a) {
                buf.writeInt(n);
            }
        } else if (v instanceof UUID u) {
            buf.writeByte(11).writeLong(u.getMostSignificantBits()).writeLong(u.getLeastSignificantBits());
        } else {
            throw new IllegalArgumentException("Cannot write NBT value " + v);
        }
    }

    private static Object readValue(io.netty.buffer.ByteBuf buf) {
        byte type = buf.readByte();
        switch (type) {
            case 1: return buf.readBoolean();
            case 3: return buf.readInt();
            case 5: return buf.readFloat();
            case 8: return readString(buf);
            case 18: return class_2519.method_23256(readString(buf));
            case 9: {
                class_2499 list = new class_2499();
                int n = buf.readInt();
                for (int i = 0; i < n; i++) {
                    list.add((class_2520) readValue(buf));
                }
                return list;
            }
            case 10: return standInRead(buf);
            case 11: return new UUID(buf.readLong(), buf.readLong());
            case 12: {
                int[] a = new int[buf.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = buf.readInt();
                }
                return a;
            }
            default: throw new IllegalArgumentException("Unknown NBT type " + type);
        }
    }

    private static void writeString(io.netty.buffer.ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    private static String readString(io.netty.buffer.ByteBuf buf) {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
