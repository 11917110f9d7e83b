// Stand-in for the game's loaded tags: members read from data/<ns>/tags/<folder>/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in helper (the game binds tags to registry holders on data load). A tag is read the first
 * time it is asked about; every tag file with that name on the classpath is merged (as data packs
 * do, a "replace": true file drops what came before), "#ns:other" entries pull in other tags of
 * the same registry, and object entries {"id": ..., "required": false} are accepted.
 */
public final class TagRegistry {
    private static final Map<String, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    private TagRegistry() {
    }

    /** Whether the entry with this registry id is a member of the tag. */
    public static boolean contains(TagKey<?> key, ResourceLocation id) {
        return members(key.f_203867_().m_135782_(), key.f_203868_()).contains(id);
    }

    private static Set<ResourceLocation> members(ResourceLocation registry, ResourceLocation tag) {
        String cacheKey = registry + "#" + tag;
        Set<ResourceLocation> cached = LOADED.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        Set<ResourceLocation> result = new HashSet<>();
        load(registry, tag, result, new HashSet<>());
        Set<ResourceLocation> members = Collections.unmodifiableSet(result);
        LOADED.put(cacheKey, members);
        return members;
    }

    private static void load(ResourceLocation registry, ResourceLocation tag, Set<ResourceLocation> out,
            Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) {
            return;
        }
        String path = "data/" + tag.m_135827_() + "/tags/" + folder(registry) + "/" + tag.m_135815_() + ".json";
        try {
            Enumeration<URL> files = TagRegistry.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream();
                        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        out.clear();
                    }
                    if (json.has("values")) {
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            String entry = value.isJsonObject()
                                    ? value.getAsJsonObject().get("id").getAsString()
                                    : value.getAsString();
                            if (entry.startsWith("#")) {
                                load(registry, new ResourceLocation(entry.substring(1)), out, visiting);
                            } else {
                                out.add(new ResourceLocation(entry));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
    }

    /** The tag folder of a registry, e.g. items for minecraft:item, damage_type for damage types. */
    private static String folder(ResourceLocation registry) {
        return switch (registry.m_135815_()) {
            case "item", "block", "fluid", "entity_type", "game_event" -> registry.m_135815_() + "s";
            default -> registry.m_135815_();
        };
    }
}
