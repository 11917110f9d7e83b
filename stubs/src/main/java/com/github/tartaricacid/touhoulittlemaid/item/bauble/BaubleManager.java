// Stand-in for the maid mod's bauble registry: items bound here can be worn in a maid's bauble slots.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

public final class BaubleManager {
    private static final Map<Item, IMaidBauble> BAUBLES = new HashMap<>();
    private static boolean initialized;

    private BaubleManager() {
    }

    /**
     * Runs once (after the items are registered): finds every class marked @LittleMaidExtension
     * in the loader's scan of the mod classes and lets it bind its baubles.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        BaubleManager manager = new BaubleManager();
        for (Class<?> c : ModLoader.modClassesNaming(LittleMaidExtension.class.getName().replace('.', '/'))) {
            if (!c.isAnnotationPresent(LittleMaidExtension.class) || !ILittleMaid.class.isAssignableFrom(c)) {
                continue;
            }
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
}
