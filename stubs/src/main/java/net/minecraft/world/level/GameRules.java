// Stand-in for Minecraft's GameRules: boolean rules with their defaults, readable and settable.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    /** RULE_KEEPINVENTORY */
    public static final Key<BooleanValue> f_46133_ = new Key<>(false);
    /** RULE_DOENTITYDROPS */
    public static final Key<BooleanValue> f_46137_ = new Key<>(true);
    /** RULE_NATURAL_REGENERATION */
    public static final Key<BooleanValue> f_46139_ = new Key<>(true);

    private final Map<Key<BooleanValue>, BooleanValue> rules = new HashMap<>();

    /** getRule */
    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        return this.m_46170_(key).m_46223_();
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        private Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get */
        public boolean m_46223_() {
            return value;
        }

        /** set */
        public void m_46246_(boolean value, MinecraftServer server) {
            // The server argument is ignored, so nothing hears of the change; in Minecraft, set
            // also runs the rule's change callback through the server.
            this.value = value;
        }
    }
}
