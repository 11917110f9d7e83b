// Stand-in for the maid mod's bauble registry: items bound here can be worn in a maid's bauble slots.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class BaubleManager {
    /** Package scanned for extension classes, as the maid mod scans the loaded mods. */
    private static final String EXTENSION_PACKAGE = "com/brinera/eatproperly";
    private static final String ANNOTATION = "com/github/tartaricacid/touhoulittlemaid/api/LittleMaidExtension";
    private static final Map<Item, IMaidBauble> BAUBLES = new HashMap<>();
    private static boolean initialized;

    private BaubleManager() {
    }

    /**
     * Runs once (after the items are registered): finds every class marked @LittleMaidExtension
     * among the mod classes and lets it bind its baubles.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        BaubleManager manager = new BaubleManager();
        for (Class<?> c : findExtensionClasses()) {
            try {
                ((ILittleMaid) c.getDeclaredConstructor().newInstance()).bindMaidBauble(manager);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create maid extension " + c.getName(), e);
            }
        }
        initialized = true;
    }

    public void bind(Item item, IMaidBauble bauble) {
        BAUBLES.put(item, bauble);
    }

    @Nullable
    public static IMaidBauble getBauble(ItemStack stack) {
        init();
        return BAUBLES.get(stack.m_41720_());
    }

    /** Loads (without initialising) each mod class whose class file names the extension annotation. */
    private static List<Class<?>> findExtensionClasses() {
        List<String> names = new ArrayList<>();
        ClassLoader loader = BaubleManager.class.getClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(EXTENSION_PACKAGE);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (isClassUnder(entry.getName()) && namesAnnotation(jar.getInputStream(entry).readAllBytes())) {
                                names.add(className(entry.getName()));
                            }
                        }
                    }
                } else {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String path = EXTENSION_PACKAGE + "/" + root.relativize(file).toString().replace('\\', '/');
                            if (isClassUnder(path) && namesAnnotation(Files.readAllBytes(file))) {
                                names.add(className(path));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan for maid extensions", e);
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (c.isAnnotationPresent(LittleMaidExtension.class) && ILittleMaid.class.isAssignableFrom(c)) {
                    found.add(c);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Cannot load maid extension " + name, e);
            }
        }
        return found;
    }

    private static boolean isClassUnder(String path) {
        return path.startsWith(EXTENSION_PACKAGE + "/") && path.endsWith(".class");
    }

    private static boolean namesAnnotation(byte[] classFile) {
        return new String(classFile, StandardCharsets.ISO_8859_1).contains(ANNOTATION);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
