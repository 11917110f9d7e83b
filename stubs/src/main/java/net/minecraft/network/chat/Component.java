// Stand-in for Minecraft's chat component: literal text or a translation key with arguments, plus siblings.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public interface Component extends FormattedText {
    /** The plain text of this component and its siblings. */
    @Override
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable with arguments (components or plain values) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** The game's JSON form of components: {"text"} or {"translate", "with"}, and "extra"; styles are not kept. */
    class Serializer {
        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        /** fromJson: null for a JSON null; JsonParseException for anything else that is not a component. */
        @Nullable
        public static MutableComponent m_130701_(String json) {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonNull() ? null : fromJsonTree(element);
        }

        private static JsonObject toJsonTree(Component component) {
            MutableComponent c = (MutableComponent) component;
            JsonObject json = new JsonObject();
            if (c.key() != null) {
                json.addProperty("translate", c.key());
                if (c.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : c.args()) {
                        with.add(arg instanceof Component argComponent
                                ? toJsonTree(argComponent)
                                : new JsonPrimitive(String.valueOf(arg)));
                    }
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", c.text());
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : c.m_7360_()) {
                    extra.add(toJsonTree(sibling));
                }
                json.add("extra", extra);
            }
            return json;
        }

        private static MutableComponent fromJsonTree(JsonElement element) {
            // A bare JSON string or array also throws here, whereas the game reads a string as
            // literal text and an array as its first element with the rest appended.
            if (!element.isJsonObject()) {
                throw new JsonParseException("Don't know how to turn " + element + " into a Component");
            }
            JsonObject json = element.getAsJsonObject();
            MutableComponent c;
            if (json.has("text")) {
                c = Component.m_237113_(json.get("text").getAsString());
            } else if (json.has("translate")) {
                JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement arg = with.get(i);
                    args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromJsonTree(arg);
                }
                c = Component.m_237110_(json.get("translate").getAsString(), args);
            } else {
                // Score, selector, keybind and nbt components, which the game reads, also end up
                // here.
                throw new JsonParseException("Don't know how to turn " + element + " into a Component");
            }
            if (json.has("extra")) {
                for (JsonElement sibling : json.getAsJsonArray("extra")) {
                    c.m_7220_(fromJsonTree(sibling));
                }
            }
            return c;
        }
    }
}
