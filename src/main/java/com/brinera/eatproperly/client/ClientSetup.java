/*
 * Runs only on the client side of the mod event bus and connects the mod's server-side types to
 * what the client draws. During client setup, each of the five menu types is paired with the
 * constructor of its screen. Each of the two decoration entity types is given a renderer. Three
 * model names are added to the models the game loads. The three handlers are static and share no
 * state.
 */
package com.brinera.eatproperly.client;

import com.brinera.eatproperly.EatProperlyMod;
import com.brinera.eatproperly.entity.ModEntities;
import com.brinera.eatproperly.inventory.DualLunchboxContainer;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.inventory.LunchboxContainer;
import com.brinera.eatproperly.inventory.OrderBookContainer;
import com.brinera.eatproperly.inventory.TrinketContainer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client registration: a screen for each menu type, a renderer for each decoration entity, and the
 * extra models those renderers load by name.
 */
@Mod.EventBusSubscriber(modid = EatProperlyMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Private, because the class only holds static event handlers and is never instantiated.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // MenuScreens is not thread-safe, so the screens are registered on the main thread.
        event.enqueueWork(() -> {
            // These five pairs cover the screens ClientSetupTest expects to open: the maid page,
            // lunchbox, dual lunchbox, trinkets and order book.
            MenuScreens.m_96206_(EatProperlyContainer.TYPE.get(), EatProperlyScreen::new);
            MenuScreens.m_96206_(LunchboxContainer.TYPE.get(), LunchboxScreen::new);
            MenuScreens.m_96206_(DualLunchboxContainer.TYPE.get(), DualLunchboxScreen::new);
            MenuScreens.m_96206_(TrinketContainer.TYPE.get(), TrinketScreen::new);
            MenuScreens.m_96206_(OrderBookContainer.TYPE.get(), OrderBookScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Only the constructor reference is handed over here. The renderer object is built later,
        // when the game creates its renderers.
        event.registerEntityRenderer(ModEntities.WALL_HANG.get(), WallHangRenderer::new);
        event.registerEntityRenderer(ModEntities.FLOOR_DECOR.get(), FloorDecorRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterModels(ModelEvent.RegisterAdditional event) {
        // These names must match the models the renderers ask for. A name missing here leaves that
        // model unloaded, and ClientSetupTest would then get the missing model back.
        for (String name : new String[]{"block_figurine_3d", "praise_certificate_3d", "banner_honest_boss_3d"}) {
            // The "inventory" variant under the mod's namespace gives locations such as <mod
            // id>:block_figurine_3d#inventory.
            event.register(new ModelResourceLocation(new ResourceLocation(EatProperlyMod.MOD_ID, name), "inventory"));
        }
    }
}
