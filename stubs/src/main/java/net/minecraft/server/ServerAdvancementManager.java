// Stand-in for Minecraft's ServerAdvancementManager: the advancements read from data/<namespace>/advancements/**.json on the classpath.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json");

    private final Map<String, Advancement> advancements = new HashMap<>();

    /** Loads every advancement file found under data/ in the classpath's directories (the build output). */
    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = ServerAdvancementManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Only directory roots on the classpath are read, so a data folder inside a jar is
                // skipped. The game instead loads advancements from every datapack through its
                // resource manager.
                if (!root.getProtocol().equals("file")) {
                    continue;
                }
                Path dir = Path.of(root.toURI()).getParent();
                try (Stream<Path> files = Files.walk(dir.resolve("data"))) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        String name = dir.relativize(file).toString().replace('\\', '/');
                        try (InputStream in = Files.newInputStream(file)) {
                            load(name, in);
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
        // The mod's advancements list no requirements, so every criterion is needed, each in its own group.
        String[][] requirements = criteria.stream().map(criterion -> new String[] {criterion}).toArray(String[][]::new);
        // Each has a display whose title is a translation key, announced to chat (the default).
        Component title = Component.m_237115_(
                json.getAsJsonObject("display").getAsJsonObject("title").get("translate").getAsString());
        // Only the criteria and the display title are kept. Unlike the game, a file's
        // requirements, parent, rewards and announce_to_chat are not read.
        advancements.put(id.toString(), new Advancement(id, criteria, requirements, title));
    }
}
