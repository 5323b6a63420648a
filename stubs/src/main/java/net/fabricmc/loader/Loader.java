/*
 * Installs Mixin as a Java agent and then starts each mod's main entrypoint. Unlike the real
 * Fabric loader, it reads mixin and entrypoint entries only as plain strings, not as objects, and
 * runs no client entrypoints.
 */
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for the Fabric loader, as a Java agent: it reads each fabric.mod.json on the class path,
 * applies its mixin configs with Mixin, weaves every class as it loads, and calls the mods' main
 * entrypoints. The client side is assumed, as there is no dedicated server here.
 */
public final class Loader {
    private static final PrintStream ERR = System.err;
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/asm/",
            "org/junit/", "org/apache/maven/", "org/opentest4j/", "com/google/"};

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                for (JsonElement config : array(mod, "mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
                if (mod.has("entrypoints")) {
                    array(mod.getAsJsonObject("entrypoints"), "main").forEach(e -> entrypoints.add(e.getAsString()));
                }
            }
        }
        MixinServiceStandIn service = (MixinServiceStandIn) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> type, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) {
                    return null;
                }
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) {
                        return null;
                    }
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unwoven.
                    ERR.println("Could not weave " + name);
                    t.printStackTrace(ERR);
                    throw t;
                }
            }
        });
        // Entrypoints are instantiated only after the transformer is registered, so the mod
        // classes they pull in load woven.
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    private static Iterable<JsonElement> array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : Collections.emptyList();
    }
}
