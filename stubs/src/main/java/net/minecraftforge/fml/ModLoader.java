// Stand-in for Forge's mod loading (the host is not served here): constructs the mod, registers its
// subscribers and registry entries once per JVM, and loads its config files on every call.
package net.minecraftforge.fml;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<Class<?>, FMLJavaModLoadingContext> LOADED = new HashMap<>();

    private ModLoader() {}

    /**
     * First call for a mod class: constructs it, registers its @Mod.EventBusSubscriber classes for
     * FMLEnvironment.dist and fires registration. Every call: loads (or writes) its config files in configDir.
     */
    public static synchronized void load(Class<?> modClass, Path configDir) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated @Mod");
        }
        FMLJavaModLoadingContext context = LOADED.get(modClass);
        if (context == null) {
            context = construct(modClass, mod.value());
            LOADED.put(modClass, context);
        }
        for (var e : context.getConfigs().entrySet()) {
            if (e.getKey() == ModConfig.Type.CLIENT && FMLEnvironment.dist != Dist.CLIENT) {
                continue;
            }
            e.getValue().load(configDir.resolve(mod.value() + "-" + e.getKey().name().toLowerCase(Locale.ROOT) + ".toml"));
        }
    }

    private static FMLJavaModLoadingContext construct(Class<?> modClass, String modId) {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        try {
            // Only a constructor taking the context is accepted, so a mod class with just a
            // no-argument constructor fails here, unlike Forge, which also accepts that
            // constructor.
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            throw new IllegalStateException("Constructing " + modId + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod class " + modClass.getName() + " cannot be constructed", e);
        }
        int subscribers = 0;
        // Only classes under the mod class's own package are scanned, unlike Forge, which finds
        // @Mod.EventBusSubscriber classes anywhere in the mod file.
        for (String name : scan(modClass)) {
            Class<?> c;
            try {
                c = Class.forName(name, false, modClass.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))
                    || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                continue;
            }
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            subscribers++;
        }
        // This posts one RegisterEvent for the whole mod, whereas Forge posts one for each
        // registry.
        context.getModEventBus().post(new RegisterEvent());
        LOGGER.info("Loaded mod {} ({} event subscribers, {})", modId, subscribers, FMLEnvironment.dist);
        return context;
    }

    /** Names of all classes in the mod class's package tree, from the directory or jar it was loaded from. */
    private static Set<String> scan(Class<?> modClass) {
        String dir = modClass.getPackageName().replace('.', '/');
        Set<String> names = new TreeSet<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                collect(root, dir, names);
            } else {
                try (FileSystem jar = FileSystems.newFileSystem(root)) {
                    collect(jar.getPath("/"), dir, names);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static void collect(Path root, String dir, Set<String> names) throws IOException {
        Path base = root.resolve(dir);
        if (!Files.isDirectory(base)) {
            return;
        }
        try (Stream<Path> files = Files.walk(base)) {
            files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.endsWith("-info.class"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
        }
    }
}
