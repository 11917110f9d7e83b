/*
 * Boots the mod once for the whole class. One test then checks what the mod registered: item and
 * menu counts, named items, entities and a sound, an effect, a creative tab, the network message
 * ids and the config values. The counts are exact numbers. Adding or removing any item, menu type
 * or message therefore fails this test until its number is changed to match.
 */
package com.brinera.eatproperly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.effect.ModEffects;
import com.brinera.eatproperly.item.ModCreativeTabs;
import com.brinera.eatproperly.network.ModNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod started by the stand-in loader as the game would start it. */
class ModStartTest {

    @BeforeAll
    static void boot() {
        ModLoader.boot(Dist.CLIENT);
    }

    /**
     * Counts only the entries whose key, through m_135827_, equals the mod id, so entries from the
     * game and from other mods are left out.
     */
    private static <V> long ours(IForgeRegistry<V> registry) {
        return registry.getValues().stream()
                .filter(v -> registry.getKey(v).m_135827_().equals(EatProperlyMod.MOD_ID)).count();
    }

    @Test
    void registersContentChannelAndConfig() {
        assertEquals(43, ours(ForgeRegistries.ITEMS));
        for (String name : new String[]{"lunchbox", "order_book", "food_permit", "dual_lunchbox", "bound_lunchbox", "meal_bell"}) {
            assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(EatProperlyMod.MOD_ID, name)), name);
        }
        assertEquals(5, ours(ForgeRegistries.MENU_TYPES));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(EatProperlyMod.MOD_ID, "wall_hang")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(EatProperlyMod.MOD_ID, "floor_decor")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation(EatProperlyMod.MOD_ID, "silver_bell_chime")));
        assertNotNull(ModEffects.HAPPINESS.get());
        assertNotNull(ModCreativeTabs.MAIN.get());

        assertEquals(5, ModNetwork.CHANNEL.messageIds().size());

        // The abandon-days setting is compared with its own default instead of a literal, so
        // changing that default does not break the test. Both revision settings, by contrast, must
        // be exactly 1.
        assertEquals(EatProperlyConfig.REQUEST_ABANDON_DAYS.getDefault(), EatProperlyConfig.REQUEST_ABANDON_DAYS.get());
        assertEquals(1, EatProperlyConfig.REQUEST_INTERVAL_DEFAULTS_REVISION.get());
        assertEquals(1, EatProperlyConfig.PLAY_DEFAULTS_REVISION.get());
    }
}
