// Stand-in for Fabric Loader's Knot class loading: a Java agent that applies the mixin configs fabric.mod.json names, as the client side.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        // The side is always client, while Fabric Loader sets it from the environment it launched
        // in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try (var in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            JsonObject meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : meta.getAsJsonArray("mixins")) {
                // Any environment key on an entry is ignored, so every config is added, while
                // Fabric Loader adds only the configs for its side.
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only classes under these name prefixes pass through Mixin, while Knot hands
                // every class its own loader defines to the transformer.
                if (loader == null || name == null || !(name.startsWith("net/minecraft/") || name.startsWith("daot/")
                        || name.startsWith("software/bernie/") || name.startsWith("com/zigythebird/")
                        || name.startsWith("xaero/") || name.startsWith("journeymap/") || name.startsWith("com/mojang/"))) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    return StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception and loads the class as it was: say so loudly.
                    System.err.println("Mixin could not transform " + dotted);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
