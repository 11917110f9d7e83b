// Stand-in for the game's loaded item tags: members read from data/<ns>/tags/items/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in helper (the game binds tags to registry holders on data load). Only item tags are asked
 * about (ItemStack.is); a tag is read the first time it is asked about, and its "values" are the
 * item ids it holds.
 */
public final class TagRegistry {
    private static final Map<ResourceLocation, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    private TagRegistry() {
    }

    /** Whether the item with this registry id is a member of the item tag. */
    public static boolean contains(TagKey<?> key, ResourceLocation id) {
        return LOADED.computeIfAbsent(key.f_203868_(), TagRegistry::load).contains(id);
    }

    private static Set<ResourceLocation> load(ResourceLocation tag) {
        String path = "data/" + tag.m_135827_() + "/tags/items/" + tag.m_135815_() + ".json";
        Set<ResourceLocation> members = new HashSet<>();
        InputStream in = TagRegistry.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return members;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                // Nested "#tag" entries and object entries throw here; the game resolves them.
                members.add(new ResourceLocation(value.getAsString()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return members;
    }
}
