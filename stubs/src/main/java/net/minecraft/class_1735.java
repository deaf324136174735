// Stand-in for Minecraft's Slot (class_1735): one slot of an inventory shown in a screen handler.
package net.minecraft;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public int method_34266() {
        return index;
    }

    public boolean method_7682() {
        return true;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public int method_7675() {
        return field_7871.method_5444();
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public void method_7673(class_1799 stack) {
        // Minecraft's slot also calls the inventory's markDirty after setting the stack; this stub
        // does not.
        field_7871.method_5447(index, stack);
    }
}
