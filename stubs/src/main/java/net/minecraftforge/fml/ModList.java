// Stand-in for Forge's list of loaded mods.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    /**
     * Fixed list; Forge reports the mods actually loaded.
     */
    private final Set<String> loaded = new HashSet<>(Set.of("minecraft", "forge", "touhou_little_maid", "touhou_maid_eat_properly"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Stand-in harness: pretends an optional mod is (or is not) installed. */
    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) {
            loaded.add(modId);
        } else {
            loaded.remove(modId);
        }
    }
}
