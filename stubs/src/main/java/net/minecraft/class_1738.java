// Stand-in for Minecraft's ArmorItem (class_1738): an item worn in the slot of its armour type.
package net.minecraft;

public class class_1738 extends class_1792 implements class_5151 {
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1792.class_1793 settings) {
        // Material dropped: no armour attributes, unlike Minecraft.
        super(settings);
        this.type = type;
    }

    @Override
    public class_1304 method_7685() {
        return type.method_48399();
    }

    /** ArmorItem.Type: the armour types the mod uses. */
    public enum class_8051 {
        field_41934, field_41935, field_41936, field_41937;

        public class_1304 method_48399() {
            return switch (this) {
                case field_41934 -> class_1304.field_6169;
                case field_41935 -> class_1304.field_6174;
                case field_41936 -> class_1304.field_6172;
                case field_41937 -> class_1304.field_6166;
            };
        }
    }
}
