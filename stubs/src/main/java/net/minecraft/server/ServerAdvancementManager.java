// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/<namespace>/advancements/**.json on the classpath.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json");

    private final Map<String, Advancement> advancements = new HashMap<>();

    /** Loads every advancement file found under data/ in the classpath's directories and jars. */
    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path dir = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(dir.resolve("data"))) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = dir.relativize(file).toString().replace('\\', '/');
                            try (InputStream in = Files.newInputStream(file)) {
                                load(name, in);
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : jar.stream().toList()) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            load(entry.getName(), in);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id.toString());
    }

    private void load(String name, InputStream in) {
        Matcher m = FILE.matcher(name);
        if (!m.matches()) {
            return;
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
        String[][] requirements;
        if (json.has("requirements")) {
            JsonArray groups = json.getAsJsonArray("requirements");
            requirements = new String[groups.size()][];
            for (int i = 0; i < groups.size(); i++) {
                JsonArray group = groups.get(i).getAsJsonArray();
                requirements[i] = new String[group.size()];
                for (int j = 0; j < group.size(); j++) {
                    requirements[i][j] = group.get(j).getAsString();
                }
            }
        } else {
            // Without a requirements list every criterion is needed, each in its own group.
            requirements = new String[criteria.size()][];
            for (int i = 0; i < criteria.size(); i++) {
                requirements[i] = new String[] {criteria.get(i)};
            }
        }
        advancements.put(id.toString(), new Advancement(id, criteria, requirements, chatTitle(json)));
    }

    /** The display title if the advancement has a display that announces to chat (the default), else null. */
    private static Component chatTitle(JsonObject json) {
        if (!json.has("display")) {
            return null;
        }
        JsonObject display = json.getAsJsonObject("display");
        if (display.has("announce_to_chat") && !display.get("announce_to_chat").getAsBoolean()) {
            return null;
        }
        JsonElement title = display.get("title");
        if (title == null) {
            return null;
        }
        if (title.isJsonPrimitive()) {
            return Component.m_237113_(title.getAsString());
        }
        JsonObject object = title.getAsJsonObject();
        if (object.has("translate")) {
            return Component.m_237115_(object.get("translate").getAsString());
        }
        return Component.m_237113_(object.has("text") ? object.get("text").getAsString() : "");
    }
}
