// Stand-in for Minecraft's Player: inventory and hands, abilities, food data, item cooldowns, menus, item drops and messages.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Forge: the persistent-data sub-tag that is carried to the new player on respawn. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none is open). */
    public AbstractContainerMenu f_36096_;

    /** The UUID is the game's offline-player UUID for the name. */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.m_41518_();
        inventory.m_36068_();
        if (!this.m_9236_().m_5776_()) {
            foodData.m_38710_(this);
        }
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** The main hand is the selected hotbar slot; the off hand is the offhand slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else {
            inventory.f_35976_.set(0, stack);
        }
    }

    /** canEat: no player here is invulnerable, which would let her eat when full. */
    public boolean m_36391_(boolean canAlwaysEat) {
        return canAlwaysEat || foodData.m_38721_();
    }

    /** eat: the food fills the food bar, then the stack is eaten as by any living entity. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // No stat is awarded and no burp sound plays here, unlike Minecraft.
        foodData.eat(stack.m_41720_(), stack, this);
        return super.m_5584_(level, stack);
    }

    /** addItem: into the inventory; the stack shrinks by what went in. */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** drop: throws the stack from eye height as an item entity in the level. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // includeThrowerName is ignored, and no pickup delay or throw motion is set, unlike
        // Minecraft's drop.
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_(), stack);
        this.m_9236_().m_7967_(item);
        return item;
    }

    /** displayClientMessage: shown in chat or on the action bar; ServerPlayer records it. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** mayUseItemAt: every player here may build (there is no adventure mode). */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
        return true;
    }

    /** openMenu: only a server player opens menus. */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer: back to the inventory menu. */
    public void m_6915_() {
        this.f_36096_ = f_36095_;
    }
}
