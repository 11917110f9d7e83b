/*
 * Tests order books: the save packet the screen sends, the cap on ids it carries, how equipped
 * books narrow the maid's pool, and the recipe that copies a book. setUp connects the client to
 * the owner and puts a plain order book in her main hand, which is the hand every save packet
 * targets. Saved filters are read back through OrderBookData.read on that held stack. The copy
 * test loads the recipe from its JSON resource and runs it on a 2×2 grid, so it covers the data
 * file as well as the serializer.
 */
package com.brinera.eatproperly.food;

import static com.brinera.eatproperly.food.FoodRequestTest.orderBook;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.client.OrderBookScreen;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.inventory.OrderBookContainer;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.SaveOrderBookPacket;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Order books: their screen, saving a filter, narrowing the maid's pool and copying a book. */
class OrderBookTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        Minecraft.m_91087_().connect(world.owner);
        // Save packets name MAIN_HAND, so this is the book they write to.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ORDER_BOOK.get()));
    }

    @Test
    void savePacketStoresTheListAndAnIdOutsideThePoolDropsTheSave() {
        // Sent through the channel, so the server-side handler stores the list on the held book.
        ModNetwork.CHANNEL.sendToServer(new SaveOrderBookPacket(InteractionHand.MAIN_HAND, OrderBookFilterMode.WHITELIST,
                Set.of("minecraft:bread", "minecraft:apple")));
        OrderBookSnapshot saved = OrderBookData.read(world.owner.m_21205_());
        assertEquals(new OrderBookSnapshot(OrderBookFilterMode.WHITELIST, Set.of("minecraft:bread", "minecraft:apple")), saved);

        // rotten_flesh is outside the food pool, so the whole save is dropped: the book keeps the
        // earlier whitelist, not just the bread entry, and does not switch to blacklist mode.
        ModNetwork.CHANNEL.sendToServer(new SaveOrderBookPacket(InteractionHand.MAIN_HAND, OrderBookFilterMode.BLACKLIST,
                Set.of("minecraft:bread", "minecraft:rotten_flesh")));
        assertEquals(saved, OrderBookData.read(world.owner.m_21205_()));
    }

    @Test
    void savePacketCarriesAtMost2048Ids() {
        Set<String> ids = new LinkedHashSet<>();
        // 3000 distinct ids in a LinkedHashSet, well over the limit, so the size after decoding
        // shows the cap.
        for (int i = 0; i < 3000; i++) {
            ids.add("minecraft:food_" + i);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        SaveOrderBookPacket.encode(new SaveOrderBookPacket(InteractionHand.MAIN_HAND, OrderBookFilterMode.WHITELIST, ids), buf);
        // Encoding and decoding together keep only 2048 of the 3000 ids.
        assertEquals(2048, SaveOrderBookPacket.decode(buf).ids().size());
    }

    @Test
    void everyEquippedBookMustAllowTheFood() {
        // Whitelist {bread, apple} and blacklist {apple} leave only bread allowed by both books,
        // so each forced pick must be bread.
        world.maid.getMaidBauble().insertItem(0, orderBook(OrderBookFilterMode.WHITELIST, "minecraft:bread", "minecraft:apple"), false);
        world.maid.getMaidBauble().insertItem(1, orderBook(OrderBookFilterMode.BLACKLIST, "minecraft:apple"), false);
        for (int i = 0; i < 20; i++) {
            FoodRequestHandler.forceNewRequest(world.maid);
            assertEquals("minecraft:bread", FoodRequestData.getRequestItemId(world.maid));
        }
    }

    @Test
    void copyRecipeCopiesOntoAPlainBookAndKeepsTheOriginal() throws Exception {
        JsonObject json;
        // getResourceAsStream returns null if the file is not on the test classpath, which would
        // fail in the reader below.
        try (var in = OrderBookTest.class.getResourceAsStream("/data/touhou_maid_eat_properly/recipes/order_book_copy.json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The serializer is looked up from the JSON's own type field, so the data file decides
        // which recipe class is built.
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
        CraftingRecipe recipe = (CraftingRecipe) serializer.m_6729_(new ResourceLocation("touhou_maid_eat_properly", "order_book_copy"), json);

        ItemStack original = orderBook(OrderBookFilterMode.WHITELIST, "minecraft:bread");
        // Filled book in slot 0 and a plain book in slot 3, the diagonal of the 2×2 grid.
        TransientCraftingContainer grid = new TransientCraftingContainer(world.owner.f_36096_, 2, 2);
        grid.m_6836_(0, original);
        grid.m_6836_(3, new ItemStack(Items.BOOK));
        assertTrue(recipe.m_5818_(grid, world.level));
        // The result carries the same filter snapshot as the original.
        ItemStack copy = recipe.m_5874_(grid, new RegistryAccess() { });
        assertEquals(OrderBookData.read(original), OrderBookData.read(copy));
        // The remainder in slot 0 is the original book with its filter, so crafting does not
        // consume it, while the plain book in slot 3 leaves nothing behind.
        assertEquals(OrderBookData.read(original), OrderBookData.read(recipe.m_7457_(grid).get(0)));
        assertTrue(recipe.m_7457_(grid).get(3).m_41619_());

        // Without the plain book the recipe no longer matches.
        grid.m_6836_(3, ItemStack.f_41583_);
        assertFalse(recipe.m_5818_(grid, world.level));
    }
}
