// Stand-in for Minecraft's chat component: literal text or a translation key with arguments, plus siblings and style.
package net.minecraft.network.chat;

import java.util.List;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    /** The plain text of this component and its siblings. */
    @Override
    String getString();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy: a mutable deep copy. */
    MutableComponent m_6881_();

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

    /** The game's JSON form of components: {"text"} or {"translate", "with"}, style keys and "extra". */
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

        private static JsonElement toJsonTree(Component component) {
            if (!(component instanceof MutableComponent c)) {
                JsonObject plain = new JsonObject();
                plain.addProperty("text", component.getString());
                return plain;
            }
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
            for (ChatFormatting format : c.formats()) {
                if (!format.m_126661_()) {
                    json.addProperty("color", format.name().toLowerCase());
                } else {
                    json.addProperty(styleKey(format), true);
                }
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

        private static String styleKey(ChatFormatting format) {
            return switch (format) {
                case UNDERLINE -> "underlined";
                default -> format.name().toLowerCase();
            };
        }

        private static MutableComponent fromJsonTree(JsonElement element) {
            if (element.isJsonPrimitive()) {
                return Component.m_237113_(element.getAsString());
            }
            if (element.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    MutableComponent c = fromJsonTree(part);
                    if (first == null) {
                        first = c;
                    } else {
                        first.m_7220_(c);
                    }
                }
                if (first == null) {
                    throw new JsonParseException("Unexpected empty array of components");
                }
                return first;
            }
            if (!element.isJsonObject()) {
                throw new JsonParseException("Don't know how to turn " + element + " into a Component");
            }
            JsonObject json = element.getAsJsonObject();
            MutableComponent c;
            if (json.has("text")) {
                c = Component.m_237113_(json.get("text").getAsString());
            } else if (json.has("translate")) {
                String key = json.get("translate").getAsString();
                if (json.has("with")) {
                    JsonArray with = json.getAsJsonArray("with");
                    Object[] args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement arg = with.get(i);
                        args[i] = arg.isJsonPrimitive() ? arg.getAsString() : fromJsonTree(arg);
                    }
                    c = Component.m_237110_(key, args);
                } else {
                    c = Component.m_237115_(key);
                }
            } else if (json.has("keybind")) {
                c = Component.m_237113_(json.get("keybind").getAsString());
            } else {
                throw new JsonParseException("Don't know how to turn " + element + " into a Component");
            }
            if (json.has("color")) {
                ChatFormatting color = ChatFormatting.valueOf(json.get("color").getAsString().toUpperCase());
                c.m_130940_(color);
            }
            for (ChatFormatting format : ChatFormatting.values()) {
                if (format.m_126661_() && json.has(styleKey(format)) && json.get(styleKey(format)).getAsBoolean()) {
                    c.m_130940_(format);
                }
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
