// Stand-in for Fabric API's ParticleFactoryRegistry: a pending factory gets the sprites listed in assets/<ns>/particles/<path>.json and is registered with the client's particle manager.
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_707;
import net.minecraft.class_7923;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) {
        // Reads the sprites and registers at once, where Fabric waits until the particle atlas has
        // loaded.
        List<class_1058> sprites = sprites(class_7923.field_41180.method_10221(type));
        // A maxAge of 0 counts as 1 here; vanilla divides by it directly.
        FabricSpriteProvider provider = (age, maxAge) -> sprites.get(age * (sprites.size() - 1) / Math.max(1, maxAge));
        class_310.method_1551().field_1713.method_3043(type, factory.create(provider));
    }

    private static List<class_1058> sprites(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        List<class_1058> sprites = new ArrayList<>();
        try (InputStream in = ParticleFactoryRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle description " + path);
            }
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                String[] texture = e.getAsString().split(":", 2);
                sprites.add(new class_1058(class_1059.field_17898, texture.length == 1
                        ? class_2960.method_60656("particle/" + texture[0]) : class_2960.method_60655(texture[0], "particle/" + texture[1])));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return sprites;
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
