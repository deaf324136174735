// Stand-in for Minecraft's SpecialRecipeSerializer (class_1866): a serializer that only carries the category.
package net.minecraft;

public class class_1866<T extends class_3955> implements class_1865<T> {
    private final class_9139<class_9129, T> packetCodec;

    public class_1866(class_7711<T> factory) {
        // Packet codec only; Minecraft's serializer also has a JSON map codec.
        this.packetCodec = class_9139.method_56437(
                (buf, recipe) -> buf.method_10804(recipe.method_45441().ordinal()),
                buf -> factory.create(class_7710.values()[buf.method_10816()]));
    }

    @Override
    public class_9139<class_9129, T> method_56104() {
        return packetCodec;
    }

    /** SpecialRecipeSerializer.Factory. */
    @FunctionalInterface
    public interface class_7711<T extends class_3955> {
        T create(class_7710 category);
    }
}
