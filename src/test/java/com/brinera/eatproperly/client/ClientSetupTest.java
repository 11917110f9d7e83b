/*
 * Checks ClientSetup's registrations from end to end. Each test builds the example world and
 * connects the client to its owner. One test opens every menu through its normal server path: an
 * item used from the hand, the trinket menu and the maid tab page. It then checks which screen the
 * client shows, so a menu type with no screen registered fails here. The other test asks the
 * renderer table and the model manager for what was registered.
 */
package com.brinera.eatproperly.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.brinera.eatproperly.EatProperlyMod;
import com.brinera.eatproperly.entity.ModEntities;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the client setup registers: a screen per menu type, a renderer per entity type, the extra models. */
class ClientSetupTest {
    private ExampleWorld world;

    @BeforeEach
    void connect() {
        world = ExampleWorld.create();
        Minecraft.m_91087_().connect(world.owner);
    }

    /**
     * A new stack is put in the main hand before the item is used, because use reads the stack
     * from the hand, as OrderBookItem does.
     */
    private void use(Item item) {
        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        item.m_7203_(world.level, world.owner, InteractionHand.MAIN_HAND);
    }

    @Test
    void eachMenuOpensItsScreenOnTheClient() {
        use(ModItems.LUNCHBOX.get());
        assertInstanceOf(LunchboxScreen.class, Minecraft.m_91087_().f_91080_);

        use(ModItems.DUAL_LUNCHBOX.get());
        assertInstanceOf(DualLunchboxScreen.class, Minecraft.m_91087_().f_91080_);

        use(ModItems.ORDER_BOOK.get());
        assertInstanceOf(OrderBookScreen.class, Minecraft.m_91087_().f_91080_);

        // No item opens the trinket menu in this test, so it is opened directly for the owner.
        TrinketContainer.open(world.owner);
        assertInstanceOf(TrinketScreen.class, Minecraft.m_91087_().f_91080_);

        // The mod's own tab id opens the maid screen directly on its page.
        world.maid.openMaidGui(world.owner, EatProperlyGuiTabs.tabId());
        assertInstanceOf(EatProperlyScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void eachEntityTypeHasItsRendererAndTheirModelsAreBaked() {
        assertInstanceOf(WallHangRenderer.class, EntityRenderers.rendererFor(ModEntities.WALL_HANG.get()));
        assertInstanceOf(FloorDecorRenderer.class, EntityRenderers.rendererFor(ModEntities.FLOOR_DECOR.get()));

        ModelManager models = Minecraft.m_91087_().m_91304_();
        // A name that was never registered gives back the missing model. Each extra model must
        // come back as a different object, which shows it was loaded.
        Object missing = models.m_119422_(model("no_such_model"));
        for (String name : new String[]{"block_figurine_3d", "praise_certificate_3d", "banner_honest_boss_3d"}) {
            assertNotSame(missing, models.m_119422_(model(name)), name);
        }
    }

    /**
     * Builds the same inventory-variant location that ClientSetup registers, so the two must stay
     * in step.
     */
    private static ModelResourceLocation model(String name) {
        return new ModelResourceLocation(new ResourceLocation(EatProperlyMod.MOD_ID, name), "inventory");
    }
}
