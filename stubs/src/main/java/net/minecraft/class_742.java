// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742): a player on the client, with its skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    /**
     * Always the wide default skin, whatever the profile.
     */
    private final class_8685 skinTextures = new class_8685(
            class_2960.method_60656("textures/entity/player/wide/steve.png"), class_8685.class_7920.field_41123);

    protected class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public class_8685 method_52814() {
        return skinTextures;
    }

    /** The field-of-view multiplier; the stand-in applies no speed or item effects, so it is 1. */
    public float method_3118() {
        return 1.0F;
    }
}
