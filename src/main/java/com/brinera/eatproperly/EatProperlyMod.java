/*
 * Loads the mod under its id and wires its content into the mod event bus before registries fire.
 * The constructor attaches deferred registers for items, recipe serializers, entities, sounds,
 * effects, creative tabs and five menu types, then registers the common config spec. Network
 * channel registration waits until common setup and is queued through enqueueWork, so it runs on
 * the main thread after the parallel setup phase rather than during construction.
 */
package com.brinera.eatproperly;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.effect.ModEffects;
import com.brinera.eatproperly.entity.ModEntities;
import com.brinera.eatproperly.inventory.DualLunchboxContainer;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.inventory.LunchboxContainer;
import com.brinera.eatproperly.inventory.OrderBookContainer;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.item.ModCreativeTabs;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.recipe.ModRecipes;
import com.brinera.eatproperly.sound.ModSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("touhou_maid_eat_properly")
public class EatProperlyMod {

    public static final String MOD_ID = "touhou_maid_eat_properly";
    /**
     * Namespace of the maid mod, used here to load its GUI side-sheet texture.
     */
    public static final String TLM_MOD_ID = "touhou_little_maid";
    public static final String FARMERS_DELIGHT_MOD_ID = "farmersdelight";
    public static final String YOUKAI_MOD_ID = "youkaishomecoming";

    /** tab 顶部图标（与 {@code assets/.../textures/gui/green_tea.png} 一致） */
    public static final String TAB_ICON = "textures/gui/green_tea.png";

    public EatProperlyMod(FMLJavaModLoadingContext context) {
        IEventBus modBus = context.getModEventBus();
        // Only common setup is hooked here; the network is registered from that listener rather
        // than in the constructor.
        modBus.addListener(this::commonSetup);
        ModItems.ITEMS.register(modBus);
        ModRecipes.SERIALIZERS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);
        // Each container class owns its own menu register, so a new menu type needs its own
        // register line here or its menu type never exists.
        EatProperlyContainer.MENUS.register(modBus);
        LunchboxContainer.MENUS.register(modBus);
        DualLunchboxContainer.MENUS.register(modBus);
        TrinketContainer.MENUS.register(modBus);
        OrderBookContainer.MENUS.register(modBus);
        // COMMON config is loaded on both client and server, unlike a SERVER config.
        context.registerConfig(ModConfig.Type.COMMON, EatProperlyConfig.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers registration to the main thread, because common setup events are
        // dispatched in parallel across mods.
        event.enqueueWork(ModNetwork::register);
    }
}
