/*
 * checkAndRefuse reads fabric.mod.json, collects every named resource the mod's own jar lacks into
 * one list, and throws once with the whole list, so a single launch reports every gap. Every
 * lookup goes through LOADER, a class loader over only this jar.
 */
package daot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Refuses the launch when the mod's installation is not whole: fabric.mod.json, every entrypoint
 * class, mixin config and mixin class it names, and its icon must be in the mod's jar.
 */
final class IntegrityGuard {
    /** Looks only inside the mod's own jar: other mods' jars hold a fabric.mod.json too. */
    private static final ClassLoader LOADER = ownJar();

    private IntegrityGuard() {
    }

    static void checkAndRefuse() {
        List<String> missing = new ArrayList<>();
        JsonObject meta = readJson("fabric.mod.json");
        // Without the metadata nothing else can be checked, so this throws at once instead of
        // adding to the list.
        if (meta == null) {
            throw new IllegalStateException("dannys-aot: fabric.mod.json is missing, refusing to launch");
        }
        if (meta.has("entrypoints")) {
            for (var side : meta.getAsJsonObject("entrypoints").entrySet()) {
                for (JsonElement e : side.getValue().getAsJsonArray()) {
                    // An entrypoint is either a plain class name or an object whose value field
                    // holds it.
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    requireClass(name, missing);
                }
            }
        }
        if (meta.has("icon")) {
            require(meta.get("icon").getAsString(), missing);
        }
        if (meta.has("mixins")) {
            for (JsonElement e : meta.getAsJsonArray("mixins")) {
                // A mixin entry is either a config file name or an object whose config field holds
                // it.
                String configName = e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString();
                JsonObject config = readJson(configName);
                // An absent or unreadable config is listed and its classes skipped, since the
                // package and class lists come from it.
                if (config == null) {
                    missing.add(configName);
                    continue;
                }
                String pkg = config.get("package").getAsString();
                // Common, client and server lists are all checked, whichever side is launching.
                for (String list : new String[] {"mixins", "client", "server"}) {
                    if (config.has(list)) {
                        for (JsonElement m : config.getAsJsonArray(list)) {
                            requireClass(pkg + "." + m.getAsString(), missing);
                        }
                    }
                }
            }
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("dannys-aot installation is incomplete, refusing to launch; missing: " + missing);
        }
    }

    private static void requireClass(String className, List<String> missing) {
        // Class names become resource paths: daot.DannysAot gives daot/DannysAot.class.
        require(className.replace('.', '/') + ".class", missing);
    }

    private static void require(String resource, List<String> missing) {
        if (LOADER.getResource(resource) == null) {
            missing.add(resource);
        }
    }

    private static ClassLoader ownJar() {
        URL jar = IntegrityGuard.class.getProtectionDomain().getCodeSource().getLocation();
        // The null parent limits lookups to this jar and the bootstrap loader, so another mod's
        // fabric.mod.json cannot answer.
        return new URLClassLoader(new URL[] {jar}, null);
    }

    private static JsonObject readJson(String resource) {
        // An absent resource and a failed read both give null.
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }
}
