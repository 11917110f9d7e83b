// Stand-in for Minecraft's mutable chat component (what the factory methods of Component return).
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** The literal text, or null for a translatable component. */
    @Nullable
    String text() {
        return text;
    }

    /** The translation key, or null for a literal component. */
    @Nullable
    String key() {
        return key;
    }

    Object[] args() {
        return args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append a literal */
    public MutableComponent m_130946_(String sibling) {
        return m_7220_(Component.m_237113_(sibling));
    }

    /** withStyle: styles only change how text is drawn, and nothing is drawn here. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return this;
    }

    /** getSiblings */
    List<Component> m_7360_() {
        return siblings;
    }

    /**
     * The plain text: literal text, or the translation from the en_us language file of the key's
     * namespace with the arguments put in; a key without a translation gives the key, followed by
     * its arguments in brackets when it has any. Siblings follow.
     */
    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder();
        if (key == null) {
            sb.append(text);
        } else {
            String pattern = Language.get(key);
            if (pattern != null) {
                sb.append(format(pattern));
            } else {
                // Minecraft shows only the key for a missing translation; the bracketed arguments
                // appear only in this stub.
                sb.append(key);
                if (args.length > 0) {
                    sb.append('[');
                    for (int i = 0; i < args.length; i++) {
                        sb.append(i == 0 ? "" : ", ").append(argString(args[i]));
                    }
                    sb.append(']');
                }
            }
        }
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    private String format(String pattern) {
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            String type = m.group(2);
            if ("%".equals(type)) {
                sb.append('%');
            } else if ("s".equals(type) || "d".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                sb.append(index >= 0 && index < args.length ? argString(args[index]) : "");
            } else {
                // Minecraft shows the whole translation unformatted on an unknown placeholder;
                // this stub keeps only that placeholder as written.
                sb.append(m.group());
            }
        }
        sb.append(pattern.substring(last));
        return sb.toString();
    }

    private static String argString(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Translations read from assets/<namespace>/lang/en_us.json on the classpath, per namespace on first use. */
    private static final class Language {
        private static final Map<String, Map<String, String>> BY_NAMESPACE = new ConcurrentHashMap<>();

        /** The translation, looking in the language file of each dotted part of the key. */
        @Nullable
        static String get(String key) {
            for (String part : key.split("\\.")) {
                if (!part.isEmpty() && part.matches("[a-z0-9_.-]+")) {
                    String value = BY_NAMESPACE.computeIfAbsent(part, Language::load).get(key);
                    if (value != null) {
                        return value;
                    }
                }
            }
            return null;
        }

        private static Map<String, String> load(String namespace) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream(path);
            if (in == null) {
                return Map.of();
            }
            Map<String, String> map = new ConcurrentHashMap<>();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + path, e);
            }
            return map;
        }
    }
}
