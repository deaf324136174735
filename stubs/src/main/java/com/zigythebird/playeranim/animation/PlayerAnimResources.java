// Stand-in for the player-animation library's PlayerAnimResources: player animations by id, loaded from the class path.
package com.zigythebird.playeranim.animation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

import com.zigythebird.playeranimcore.animation.Animation;

/**
 * An id ns:name is looked up in assets/ns/player_animations/name.json, a GeckoLib-style animation
 * file ({"animations": {"name": {"bones": {...}}}}); the entry named like the id's path is taken, or
 * the only entry. Only the names of the bones it moves are kept.
 */
public final class PlayerAnimResources {
    private static final Map<class_2960, Optional<Animation>> ANIMATIONS = new ConcurrentHashMap<>();

    private PlayerAnimResources() {}

    /** The animation, or null when none is registered or found. */
    public static Animation getAnimation(class_2960 id) {
        return ANIMATIONS.computeIfAbsent(id, key -> Optional.ofNullable(load(key))).orElse(null);
    }

    private static Animation load(class_2960 id) {
        String path = "assets/" + id.method_12836() + "/player_animations/" + id.method_12832() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = PlayerAnimResources.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject animations = root.getAsJsonObject("animations");
            if (animations == null) {
                return null;
            }
            String name = id.method_12832();
            JsonElement entry = animations.get(name);
            if (entry == null && animations.size() == 1) {
                var only = animations.entrySet().iterator().next();
                name = only.getKey();
                entry = only.getValue();
            }
            if (entry == null) {
                return null;
            }
            JsonObject a = entry.getAsJsonObject();
            JsonObject bones = a.has("bones") ? a.getAsJsonObject("bones") : new JsonObject();
            return new Animation(name, bones.keySet());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read player animation " + id + " (" + path + ")", e);
        }
    }
}
