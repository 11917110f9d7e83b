/*
 * Keeps one food item inside a lunchbox ItemStack's NBT and exposes it through a one-slot
 * ItemStackHandler. Every read goes through getContainer, which rebuilds a fresh handler from the
 * TAG_CONTAINER compound, and every change must be followed by setContainer or it is lost;
 * extractFood and insertFood bundle that read-modify-write. The right-click entry points choose
 * between inserting one item, taking it out, or opening the GUI, based on what getStoredFood
 * reports. The two deliverTo overloads hand the stored food to a maid or to her inventory and
 * clear the slot only after the hand-off has succeeded.
 */
package com.brinera.eatproperly.item;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.MaidFoodReceive;
import com.brinera.eatproperly.inventory.LunchboxContainer;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * 便当盒：内部存一格真实食物 ItemStack，可通过 GUI 操作。
 * <p>
 * <b>交互</b>：
 * <ul>
 *   <li>主手右键：副手有食物且盒空 → 投入一件；否则打开便当 GUI。</li>
 *   <li>物品栏中右键：{@link #m_142305_} 把光标上的食物投入一件；
 *       {@link #m_142207_} 在盒空时投入槽位中的食物，盒满且槽位空时取出到槽位。</li>
 * </ul>
 */
public class LunchboxItem extends Item {
    /**
     * NBT key holding the serialized one-slot handler; getContainer reads it and setContainer
     * overwrites it as a whole.
     */
    public static final String TAG_CONTAINER = "LunchboxContainer";

    public LunchboxItem(Properties properties) {
        super(properties);
    }

    /**
     * <strong>从物品读入</strong>便当内<strong>一格</strong>食物的 {@link ItemStackHandler}：
     * 解析物品上的 {@link #TAG_CONTAINER}；修改后需用 {@link #setContainer} 写回。
     * 该 handler 只接受食物，每格上限 1。
     */
    public static ItemStackHandler getContainer(ItemStack stack) {
        // A new handler is built on every call, so edits made to it stay off the lunchbox until
        // setContainer writes them back. The two overrides make insertItem reject non-food and cap
        // the slot at one, so inserting a stack of 3 leaves a leftover of 2.
        var handler = new ItemStackHandler(1) {
            @Override
            public boolean isItemValid(int slot, ItemStack itemStack) {
                return isFood(itemStack);
            }

            @Override
            public int getSlotLimit(int slot) {
                return 1;
            }
        };
        // For a stack whose item is not a LunchboxItem, or one without the tag yet, the handler is
        // returned with its slot empty, which callers treat as an empty box.
        if (stack.m_41720_() instanceof LunchboxItem) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_(TAG_CONTAINER)) {
                handler.deserializeNBT(tag.m_128469_(TAG_CONTAINER));
            }
        }
        return handler;
    }

    // --- 盒内槽位 ---

    /**
     * <strong>把编辑好的 handler 写回物品 NBT</strong>，让盒内食物在抽取 / 投入后持久存在。
     * 非便当物品时不做任何事。
     * <p>
     * <strong>调用方</strong>：{@link #extractFood}、{@link #insertFood} 在 {@link #getContainer} 取槽后用；
     * {@link #deliverTo(ItemStack, EntityMaid)}、{@link #deliverTo(ItemStack, IItemHandler)}（交付成功后清空）。
     */
    public static void setContainer(ItemStack stack, ItemStackHandler handler) {
        if (!(stack.m_41720_() instanceof LunchboxItem)) return;
        // Replaces the whole compound under TAG_CONTAINER rather than merging, so the handler
        // passed in must hold the full intended contents.
        stack.m_41784_().m_128365_(TAG_CONTAINER, handler.serializeNBT());
    }

    /**
     * <strong>快速读取</strong>便当内第 0 格（唯一格）的 ItemStack（盒内唯一食物副本）。
     * <p>
     * <strong>调用方</strong>：
     * <ul>
     *   <li>{@link #m_7373_}：物品 Tooltip 显示。</li>
     *   <li>{@link #tryInsertOne}：判断盒是否已空来决定投入。</li>
     *   <li>{@link #m_7203_}：主手右键时判断「副手有食物 + 盒已空」能否直接投入。</li>
     *   <li>{@link #m_142305_} / {@link #m_142207_}：便当与光标/槽位交互时分支判断。</li>
     *   <li>{@link #deliverTo(ItemStack, EntityMaid)} / {@link #deliverTo(ItemStack, IItemHandler)}：取出待交付的食物副本。</li>
     * </ul>
     */
    public static ItemStack getStoredFood(ItemStack lunchbox) {
        // Because getContainer rebuilds the handler each time, changing the returned stack does
        // not change the lunchbox; callers that want to edit the contents go through insertFood,
        // extractFood or setContainer.
        return getContainer(lunchbox).getStackInSlot(0);
    }

    // --- 食物判定 ---

    /**
     * <strong>判定物品能否放进便当</strong>：非空且 {@code getFoodProperties(null) != null}。
     * 被 {@link #getContainer} 的 handler、{@link #tryInsertOne} 与各交互入口使用。
     */
    public static boolean isFood(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Uses Forge's stack-aware getFoodProperties with no entity, so the same check serves the
        // handler's isItemValid and every interaction path.
        return stack.getFoodProperties(null) != null;
    }

    /**
     * <strong>从盒里取出一件食物</strong>（并写回 NBT）。
     * <p>
     * <strong>调用方</strong>：{@link #m_142207_}：盒内有食 + 槽位空 → 取出放进槽位。
     */
    public static ItemStack extractFood(ItemStack lunchbox) {
        ItemStackHandler handler = getContainer(lunchbox);
        // Takes one item without simulation and writes back even when nothing came out, so the
        // stored NBT always matches the handler.
        ItemStack extracted = handler.extractItem(0, 1, false);
        setContainer(lunchbox, handler);
        return extracted;
    }

    /**
     * <strong>把食物塞进盒</strong>（用完后写回 NBT，返回未塞进的余量）。
     * <p>
     * <strong>调用方</strong>：
     * <ul>
     *   <li>{@link #tryInsertOne}：每次限制 1 个，确保一次只投一件。</li>
     *   <li>{@link #m_142305_} / {@link #m_142207_}：盒空时投入光标或槽位中的一件食物。</li>
     * </ul>
     */
    public static ItemStack insertFood(ItemStack lunchbox, ItemStack toInsert) {
        // An empty input returns early without reading or rewriting the lunchbox NBT.
        if (toInsert.m_41619_()) return ItemStack.f_41583_;
        ItemStackHandler handler = getContainer(lunchbox);
        // Leftover is what the handler refused: the whole input if it is not food or the slot is
        // already taken, otherwise everything past the single allowed item.
        ItemStack leftover = handler.insertItem(0, toInsert, false);
        setContainer(lunchbox, handler);
        return leftover;
    }

    /**
     * <strong>投入一件食物</strong>：成功时副手食物消耗 1 件，盒为唯一格 {@code limit=1} 不可叠放。返回是否投入成功。
     * <p>
     * <strong>调用方</strong>：{@link #m_7203_}（主手右键入口）：副手有食 + 盒空 → 投入。
     */
    public static boolean tryInsertOne(ItemStack lunchbox, ItemStack offhand) {
        if (offhand.m_41619_() || !isFood(offhand)) return false;
        if (!getStoredFood(lunchbox).m_41619_()) return false;
        ItemStack toInsert = offhand.m_41620_(1);
        ItemStack leftover = insertFood(lunchbox, toInsert);
        if (!leftover.m_41619_()) {
            offhand.m_41769_(leftover.m_41613_()); // 没塞进去的退回副手
            return false;
        }
        return true;
    }

    // --- 右键交互入口 ---

    /**
     * <strong>主手右键</strong>入口——决定「投入」还是「打开 GUI」：
     * <ul>
     *   <li>副手有食物 + 盒空 → {@link #tryInsertOne} 投入一件，返回 SUCCESS。</li>
     *   <li>其他情况（盒满 / 副手无食物等）→ 服务端 {@link ServerPlayer} 打开便当 GUI。</li>
     * </ul>
     * 副手右键不触发。
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack lunchbox = player.m_21120_(hand);
        // Off-hand use returns the stack unchanged, so neither insertion nor the GUI is reachable
        // from the off hand.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(lunchbox);

        ItemStack offhand = player.m_21206_();
        // When this insertion fails, control falls through to opening the GUI instead of
        // returning, so a failed insert still gives the player the screen.
        if (getStoredFood(lunchbox).m_41619_() && isFood(offhand)) {
            if (tryInsertOne(lunchbox, offhand)) {
                return InteractionResultHolder.m_19092_(lunchbox, level.m_5776_());
            }
        }
        // NetworkHooks.openScreen needs a ServerPlayer, so the GUI is opened only when the level
        // check passes and the player is one.
        if (!level.m_5776_() && player instanceof ServerPlayer sp) {
            openGui(sp, lunchbox);
        }
        return InteractionResultHolder.m_19092_(lunchbox, level.m_5776_());
    }

    // --- 光标/槽位右键与盒交互 ---

    /**
     * <strong>光标上持有物品、右键点击便当</strong>：
     * <ul>
     *   <li>光标物品是食物 + 便当空 → 投入 1 件。</li>
     *   <li>其他情况 → 不处理。</li>
     * </ul>
     */
    @Override
    public boolean m_142305_(ItemStack lunchbox, ItemStack slotItem, Slot slot, ClickAction action,
                              Player player, SlotAccess access) {
        // Returning false for anything but a secondary click on food leaves the click to normal
        // inventory handling.
        if (action != ClickAction.SECONDARY || slotItem.m_41619_() || !isFood(slotItem)) return false;
        ItemStack stored = getStoredFood(lunchbox);
        if (!stored.m_41619_()) return false;
        ItemStack toInsert = slotItem.m_41620_(1);
        // The box was checked empty above and only one item is offered, so true is returned to
        // claim the click.
        insertFood(lunchbox, toInsert);
        return true;
    }

    /**
     * <strong>光标上持有便当、右键点击槽位</strong>：
     * <ul>
     *   <li>槽位可被取走 + 盒空 + 槽位物是食物 → 投入 1 件。</li>
     *   <li>盒满 + 槽位空 → 取出 1 件放进槽。</li>
     * </ul>
     */
    @Override
    public boolean m_142207_(ItemStack lunchbox, Slot slot, ClickAction action, Player player) {
        // Both branches below need a secondary click and a slot that passes
        // slot.m_150651_(player).
        if (action != ClickAction.SECONDARY || !slot.m_150651_(player)) return false;
        ItemStack inSlot = slot.m_7993_();
        ItemStack stored = getStoredFood(lunchbox);
        if (stored.m_41619_()) {
            if (!isFood(inSlot)) return false;
            ItemStack toInsert = inSlot.m_41620_(1);
            insertFood(lunchbox, toInsert);
            // If taking the item emptied the slot's stack, the slot is set to the shared empty
            // stack instead of keeping the old instance.
            if (inSlot.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            return true;
        } else {
            // A full box unloads only into an empty slot, so it never merges with or overwrites an
            // item already there.
            if (!inSlot.m_41619_()) return false;
            ItemStack taken = extractFood(lunchbox);
            if (taken.m_41619_()) return false;
            slot.m_269060_(taken);
            return true;
        }
    }

    /**
     * <strong>服务端打开便当 GUI</strong>（{@code NetworkHooks.openScreen}），并把便当的副本写入额外数据发给客户端。
     * 由 {@link #m_7203_}（主手右键未投入时）调用。
     */
    public static void openGui(ServerPlayer player, ItemStack lunchbox) {
        // The provider gets the held stack itself, while the extra-data buffer carries
        // lunchbox.m_41777_() for the client side of the screen.
        NetworkHooks.openScreen(player, new LunchboxContainer.Provider(lunchbox),
                buf -> buf.m_130055_(lunchbox.m_41777_()));
    }

    /**
     * <strong>悬浮物品 Tooltip</strong>：显示盒内是否空，或盒内食物名称，再加操作提示。
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        ItemStack food = getStoredFood(stack);
        if (food.m_41619_()) {
            // The three keys are translation keys, so the text comes from the language files; the
            // contains line receives the food's display name as its argument.
            tooltip.add(Component.m_237115_("tooltip.touhou_maid_eat_properly.lunchbox.empty"));
        } else {
            tooltip.add(Component.m_237110_("tooltip.touhou_maid_eat_properly.lunchbox.contains",
                    food.m_41786_()));
        }
        tooltip.add(Component.m_237115_("tooltip.touhou_maid_eat_properly.lunchbox.hint"));
    }

    // --- 交付 ---

    /**
     * <strong>便当交付入口 A</strong>：通过 {@link MaidFoodReceive} 把盒内食物整体交给女仆。
     * 只有能全部接收且接收成功时才从盒内扣除。
     */
    public static boolean deliverTo(ItemStack lunchbox, EntityMaid maid) {
        ItemStack stored = getStoredFood(lunchbox);
        if (stored.m_41619_()) return false;
        // canFullyReceive is checked before tryFullyReceive so a maid who cannot take the whole
        // stack is turned away before any hand-off is tried.
        if (!MaidFoodReceive.canFullyReceive(maid, stored)) return false;
        if (!MaidFoodReceive.tryFullyReceive(maid, stored)) return false;
        // A fresh handler is read again for the extraction, and exactly the delivered count is
        // removed, so the box ends empty.
        ItemStackHandler handler = getContainer(lunchbox);
        handler.extractItem(0, stored.m_41613_(), false);
        setContainer(lunchbox, handler);
        return true;
    }

    /**
     * <strong>便当交付入口 B</strong>：<strong>插入式</strong>——把食物插入女仆库存 {@link IItemHandler}。
     * 先模拟插入，只有能全部放入且实际全部放入时才从盒内扣除。
     */
    public static boolean deliverTo(ItemStack lunchbox, IItemHandler maidInv) {
        ItemStack stored = getStoredFood(lunchbox);
        if (stored.m_41619_()) return false;
        // The first pass simulates with a copy, so neither the stored food nor the maid inventory
        // changes; LunchboxDeliveryPolicy then compares the stored count with the simulated
        // leftover count.
        ItemStack simLeftover = ItemHandlerHelper.insertItemStacked(
                maidInv, stored.m_41777_(), true);
        if (!LunchboxDeliveryPolicy.canFullyInsert(stored.m_41613_(), simLeftover.m_41613_())) return false;
        // The real insert also works on a copy, and its leftover count is checked again before the
        // box is cleared, so a mismatch between simulation and real insertion leaves the food in
        // the box.
        ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                maidInv, stored.m_41777_(), false);
        if (!LunchboxDeliveryPolicy.wasFullyInserted(stored.m_41613_(), leftover.m_41613_())) return false;
        ItemStackHandler handler = getContainer(lunchbox);
        handler.extractItem(0, stored.m_41613_(), false);
        setContainer(lunchbox, handler);
        return true;
    }
}
