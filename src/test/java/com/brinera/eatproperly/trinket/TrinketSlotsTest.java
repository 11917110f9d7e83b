/*
 * Checks the owner's three trinket slots through each way of reaching them: the "ep trinkets"
 * command, OpenTrinketsPacket, the panel slots appended to the survival inventory, and death
 * followed by respawn. place imitates a player dropping a cursor stack into a menu slot, and
 * equipped reads back what PlayerTrinketData has stored, so every assertion checks the stored
 * trinkets and not only the menu. Client tests must connect Minecraft to a player before they set
 * a screen. The panel's open state is global on the client, so tests reset it before relying on
 * it.
 */
package com.brinera.eatproperly.trinket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.client.TrinketPanelClient;
import com.brinera.eatproperly.client.TrinketScreen;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.OpenTrinketsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The player's three trinket slots: the trinket menu, the inventory panel, death and respawn. */
class TrinketSlotsTest {
    /** The inventory menu's slots 0-45 are the game's; the mixin appends the trinket slots. */
    private static final int FIRST_PANEL_SLOT = 46;

    /**
     * Rebuilt before every test, so trinkets equipped in one test never appear in another.
     */
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    /** Puts the stack on the cursor and left-clicks the menu slot with it, as the player would. */
    private ItemStack place(AbstractContainerMenu menu, int slot, ItemStack stack) {
        // Sets the stack as the menu's carried stack, then performs a PICKUP click with button 0
        // on the slot. The stack returned afterwards is the leftover, which is empty when the slot
        // took the whole stack.
        menu.m_142503_(stack);
        menu.m_150399_(slot, 0, ClickType.PICKUP, world.owner);
        return menu.m_142621_();
    }

    private static ItemStack stack(net.minecraftforge.registries.RegistryObject<Item> item) {
        return new ItemStack(item.get());
    }

    /**
     * The tests expect only occupied slots in this list: a single amulet in slot 2 gives size 1,
     * with the amulet at index 0.
     */
    private List<ItemStack> equipped() {
        return PlayerTrinketData.getEquipped(world.owner);
    }

    @Test
    void commandOpensTrinketMenuWhoseSlotsKeepATrinket() {
        List<Component> replies = new ArrayList<>();
        // Permission level 0: any player may open the trinkets.
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 0, replies::add), "ep trinkets");

        TrinketContainer menu = assertInstanceOf(TrinketContainer.class, world.owner.f_36096_);
        // Slot 2 is the last of the three trinket slots. Placing there checks that a slot other
        // than the first still stores the trinket.
        ItemStack left = place(menu, 2, stack(ModItems.SCARLET_AMULET));

        assertTrue(left.m_41619_());
        assertEquals(1, equipped().size());
        assertTrue(equipped().get(0).m_150930_(ModItems.SCARLET_AMULET.get()));
    }

    @Test
    void openTrinketsPacketOpensMenuAndScreen() {
        // Connecting first gives the packet a client player and a server player to act on.
        Minecraft.m_91087_().connect(world.owner);
        ModNetwork.CHANNEL.sendToServer(new OpenTrinketsPacket());

        TrinketContainer menu = assertInstanceOf(TrinketContainer.class, world.owner.f_36096_);
        // The packet must produce both the server-side menu and the client screen.
        assertInstanceOf(TrinketScreen.class, Minecraft.m_91087_().f_91080_);
        // Three trinket slots, then the 36 inventory slots.
        assertEquals(3 + 36, menu.f_38839_.size());
    }

    @Test
    void nonTrinketIsRefused() {
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 0, r -> { }), "ep trinkets");
        AbstractContainerMenu menu = world.owner.f_36096_;

        // Bread is not a trinket, so slot 0 must refuse it.
        ItemStack left = place(menu, 0, new ItemStack(Items.BREAD));

        // The whole bread stays on the cursor and the slot stays empty.
        assertEquals(1, left.m_41613_());
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        assertTrue(equipped().isEmpty());
    }

    @Test
    void secondItemInOneItemSlotIsRefused() {
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 0, r -> { }), "ep trinkets");
        AbstractContainerMenu menu = world.owner.f_36096_;
        place(menu, 0, stack(ModItems.HEART_SEASONING));

        // The slot already holds one seasoning, so a second one of the same item must stay on the
        // cursor rather than stack.
        ItemStack left = place(menu, 0, stack(ModItems.HEART_SEASONING));

        assertEquals(1, left.m_41613_());
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        assertEquals(1, equipped().size());
    }

    /** A left click on the trinket tab button the mod adds at (66, 9) of the survival inventory. */
    private static void clickTrinketTab(InventoryScreen screen) {
        // Clicks 2 pixels inside the button's corner at (66, 9) so that the click lands within it.
        screen.m_6375_(screen.getGuiLeft() + 68, screen.getGuiTop() + 11, 0);
    }

    @Test
    void inventoryTrinketSlotsAcceptOnlyWhilePanelIsOpen() {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.connect(world.owner);
        // The client's panel state lives as long as the game; start from a fresh game's (closed).
        TrinketPanelClient.setOpen(false);
        // Built for the client's player, so the screen shows the same inventory menu that place
        // fills.
        InventoryScreen screen = new InventoryScreen(minecraft.f_91074_);
        minecraft.m_91152_(screen);
        AbstractContainerMenu inventory = world.owner.f_36095_;

        // While the panel is closed, the panel slot refuses even a valid trinket and nothing is
        // stored.
        ItemStack refused = place(inventory, FIRST_PANEL_SLOT, stack(ModItems.ONSEN_MANJU_BAG));
        assertFalse(refused.m_41619_());
        assertTrue(equipped().isEmpty());

        // ToggleTrinketPanelPacket(true) goes to the server.
        clickTrinketTab(screen);
        // Opening the panel makes the slot active, and only then may it accept the refused bag.
        assertTrue(screen.m_6262_().m_38853_(FIRST_PANEL_SLOT).m_6659_());
        ItemStack left = place(inventory, FIRST_PANEL_SLOT, refused);
        assertTrue(left.m_41619_());
        assertEquals(1, equipped().size());

        clickTrinketTab(screen);
        assertFalse(screen.m_6262_().m_38853_(FIRST_PANEL_SLOT).m_6659_());
        // After the second click closes the panel, the next panel slot refuses again and the count
        // stays at 1.
        ItemStack another = place(inventory, FIRST_PANEL_SLOT + 1, stack(ModItems.SOBERING_RAISIN));
        assertFalse(another.m_41619_());
        assertEquals(1, equipped().size());
    }

    @Test
    void inventoryPanelShowsTheSavedTrinketsAfterTheMenuAndAfterLogIn() {
        world.server.m_129892_().performCommand(new CommandSourceStack(world.owner, 0, r -> { }), "ep trinkets");
        place(world.owner.f_36096_, 0, stack(ModItems.HEART_SEASONING));
        place(world.owner.f_36096_, 1, stack(ModItems.SOBERING_RAISIN));
        // Closes the trinket menu so the following placements go through the survival inventory
        // menu.
        world.owner.m_6915_();
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.connect(world.owner);
        // Set before the screen opens, so the screen reports the panel as open.
        TrinketPanelClient.setOpen(true);
        // Opening the survival inventory reports the panel state (ToggleTrinketPanelPacket).
        minecraft.m_91152_(new InventoryScreen(minecraft.f_91074_));
        AbstractContainerMenu inventory = world.owner.f_36095_;
        // Panel slot 46 shows trinket slot 0, so the panel mirrors what the trinket menu saved.
        assertTrue(inventory.m_38853_(FIRST_PANEL_SLOT).m_7993_().m_150930_(ModItems.HEART_SEASONING.get()));
        place(inventory, FIRST_PANEL_SLOT + 2, stack(ModItems.ONSEN_MANJU_BAG));
        assertEquals(3, equipped().size());

        // Log-in: the player's inventory menu is built before the saved data loads.
        ServerPlayer loggedIn = new ServerPlayer(world.server, world.level, "Owner");
        // Saves the owner into a new tag and loads that tag into the fresh player, as a log-in
        // would.
        loggedIn.m_20258_(world.owner.m_20240_(new CompoundTag()));
        minecraft.connect(loggedIn);
        minecraft.m_91152_(new InventoryScreen(minecraft.f_91074_));
        // The raisin placed in trinket slot 1 appears in panel slot 47 even though this menu was
        // built before the data loaded.
        assertTrue(loggedIn.f_36095_.m_38853_(FIRST_PANEL_SLOT + 1).m_7993_().m_150930_(ModItems.SOBERING_RAISIN.get()));
    }

    private void equipAndDie() {
        // A handler created on its own writes through to the owner's saved trinkets, which is why
        // equipped() sees the keepsake.
        PlayerTrinketData.createHandler(world.owner).setStackInSlot(0, stack(ModItems.LAKE_FAIRY_KEEPSAKE));
        // 1000 damage from an untagged, attacker-less source is enough to kill the owner.
        world.owner.m_6469_(new DamageSource(new DamageType("generic", Set.of()), null), 1000.0F);
    }

    private List<ItemEntity> droppedKeepsakes() {
        // Searches a 16-block-wide box around the origin between heights 56 and 72, and keeps only
        // keepsake item entities.
        return world.level.m_6443_(ItemEntity.class, new AABB(-8, 56, -8, 8, 72, 8),
                e -> e.m_32055_().m_150930_(ModItems.LAKE_FAIRY_KEEPSAKE.get()));
    }

    @Test
    void trinketsDropOnDeath() {
        equipAndDie();

        // Exactly one keepsake is dropped, and the slot is emptied, so the trinket is neither kept
        // nor duplicated.
        assertEquals(1, droppedKeepsakes().size());
        assertTrue(equipped().isEmpty());
    }

    @Test
    void trinketsStayWithKeepInventoryAndAreCopiedOnRespawn() {
        // Sets the game rule f_46133_ to true. With this rule on, dying must leave the keepsake in
        // its slot rather than on the ground.
        world.level.m_46469_().m_46170_(GameRules.f_46133_).m_46246_(true, world.server);
        equipAndDie();
        assertTrue(droppedKeepsakes().isEmpty());

        ServerPlayer respawned = new ServerPlayer(world.server, world.level, "Owner");
        // Posts the clone event with wasDeath set to true, the case where the trinkets must be
        // copied to the new player.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, world.owner, true));

        List<ItemStack> kept = PlayerTrinketData.getEquipped(respawned);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).m_150930_(ModItems.LAKE_FAIRY_KEEPSAKE.get()));
    }
}
