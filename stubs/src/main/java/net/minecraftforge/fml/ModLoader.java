// Stand-in for FML's mod loader: finds and constructs the mod and fires its lifecycle events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** Only classes under this package are scanned, as FML scans only the mod's own jar. */
    private static final String MOD_PACKAGE = "com/brinera/eatproperly";
    /** Class files naming @Mod or @Mod.EventBusSubscriber contain this string in their constant pool. */
    private static final String MOD_ANNOTATION = "net/minecraftforge/fml/common/Mod";

    private static final IEventBus MOD_BUS = new EventBus();
    private static boolean booted;

    private ModLoader() {
    }

    /**
     * Stand-in harness, idempotent per JVM: sets the side, constructs the @Mod class, registers
     * the @Mod.EventBusSubscriber classes on their bus, then fires RegisterEvent per registry,
     * config loading, common setup and (on CLIENT) client setup and the client registration events.
     */
    public static synchronized void boot(Dist dist) {
        // A second call, even with another Dist, returns at once.
        if (booted) {
            return;
        }
        booted = true;
        FMLEnvironment.dist = dist;
        List<Class<?>> classes = modClassesNaming(MOD_ANNOTATION);

        FMLJavaModLoadingContext context = null;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                context = new FMLJavaModLoadingContext(MOD_BUS, mod.value());
                construct(type, context);
            }
        }
        if (context == null) {
            throw new IllegalStateException("No @Mod class found under " + MOD_PACKAGE);
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(dist)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        }

        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            MOD_BUS.post(new RegisterEvent(registry));
        }
        for (ModConfig config : context.getConfigs()) {
            config.getSpec().load();
            MOD_BUS.post(new ModConfigEvent.Loading(config));
        }
        // Posted on the calling thread, while FML dispatches common setup to mods in parallel.
        MOD_BUS.post(new FMLCommonSetupEvent());
        // The maid mod's own setup: it finds the @LittleMaidExtension classes and binds their baubles.
        BaubleManager.init();
        if (dist == Dist.CLIENT) {
            MOD_BUS.post(new FMLClientSetupEvent());
            MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers());
            MOD_BUS.post(new ModelEvent.RegisterAdditional());
        }
    }

    /** Called by the server stand-in once its command dispatcher exists. */
    public static void onServerStarting(MinecraftServer server, CommandDispatcher<CommandSourceStack> dispatcher) {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Calls the mod's constructor that takes the loading context. */
    private static void construct(Class<?> type, FMLJavaModLoadingContext context) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor(FMLJavaModLoadingContext.class);
            constructor.setAccessible(true);
            constructor.newInstance(context);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) {
                throw r;
            }
            throw new IllegalStateException("Failed to construct " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + type.getName(), e);
        }
    }

    /**
     * Stand-in harness for FML's scan data: loads (without initialising) each class under the mod
     * package whose class file names {@code internalName} (e.g. an annotation), sorted by name.
     */
    public static List<Class<?>> modClassesNaming(String internalName) {
        // FML reads annotations from bytecode without loading classes; here each matching class is
        // loaded, and its static initialiser waits until first use.
        ClassLoader loader = ModLoader.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(MOD_PACKAGE);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    scanJar(((JarURLConnection) root.openConnection()).getJarFile(), internalName, names);
                } else {
                    scanDirectory(Paths.get(root.toURI()), internalName, names);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names.stream().<Class<?>>map(name -> {
            try {
                return Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }).toList();
    }

    private static void scanDirectory(Path dir, String internalName, TreeSet<String> names) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String relative = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                if (relative.endsWith(".class") && mentions(Files.readAllBytes(file), internalName)) {
                    names.add(className(MOD_PACKAGE + "/" + relative));
                }
            }
        }
    }

    private static void scanJar(JarFile jar, String internalName, TreeSet<String> names) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (name.startsWith(MOD_PACKAGE + "/") && name.endsWith(".class")) {
                try (InputStream in = jar.getInputStream(entry)) {
                    if (mentions(in.readAllBytes(), internalName)) {
                        names.add(className(name));
                    }
                }
            }
        }
    }

    /** A class file names each class it uses in its constant pool. */
    private static boolean mentions(byte[] classFile, String internalName) {
        // Unlike FML's annotation scan, this is a substring match, so a class that merely names
        // Mod or Mod$EventBusSubscriber is loaded too; boot skips classes without the annotation.
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(internalName);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
