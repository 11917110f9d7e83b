/*
 * Carries an order book's hand and filter snapshot from the server to the client for a screen that
 * has no slots. On the server, Provider builds the menu directly from its hand and snapshot, and
 * writeOpenData serialises the same pair into the open data. On the client, the registered factory
 * fromNetwork reads that data back in the same order: hand, mode, id count, then ids. Both sides
 * cap the id list and each id's length with OrderBookProtocolLimits, so the client keeps at most
 * the capped number of ids even if more arrive.
 */
package com.brinera.eatproperly.inventory;

import com.brinera.eatproperly.food.OrderBookFilterMode;
import com.brinera.eatproperly.food.OrderBookSnapshot;
import com.brinera.eatproperly.network.OrderBookProtocolLimits;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Slotless menu that carries the order book's hand and filter snapshot to the screen.
 */
public class OrderBookContainer extends AbstractContainerMenu {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "touhou_maid_eat_properly");

    /**
     * The client factory points at fromNetwork, so the bytes it reads must match writeOpenData
     * field for field.
     */
    public static final RegistryObject<MenuType<OrderBookContainer>> TYPE =
            MENUS.register("order_book", () -> IForgeMenuType.create(OrderBookContainer::fromNetwork));

    private final InteractionHand hand;
    private final OrderBookSnapshot snapshot;

    public OrderBookContainer(int containerId, InteractionHand hand, OrderBookSnapshot snapshot) {
        // TYPE.get() only resolves once the deferred register has run, so a menu can't be
        // constructed before registration.
        super(TYPE.get(), containerId);
        this.hand = hand;
        this.snapshot = snapshot;
    }

    private static OrderBookContainer fromNetwork(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        InteractionHand hand = buf.m_130066_(InteractionHand.class);
        OrderBookFilterMode mode = buf.m_130066_(OrderBookFilterMode.class);
        int count = buf.m_130242_();
        // Insertion order is kept and repeated ids collapse into one entry, so the snapshot can
        // hold fewer ids than count.
        Set<String> ids = new LinkedHashSet<>();
        // A zero or negative count reads no ids and yields an empty set.
        if (count > 0) {
            // With a limit of 3 and a count of 5, three ids are kept and the loop below reads past
            // the other two.
            int toRead = Math.min(count, OrderBookProtocolLimits.MAX_LISTED_IDS);
            for (int i = 0; i < toRead; i++) ids.add(buf.m_130136_(OrderBookProtocolLimits.MAX_ID_STRING_LENGTH));
            // Skip any ids beyond the read limit.
            for (int i = toRead; i < count; i++) {
                try {
                    buf.m_130136_(OrderBookProtocolLimits.MAX_ID_STRING_LENGTH);
                } catch (Exception ignored) {
                    // A read failure ends the skipping, and the ids already kept are still used.
                    break;
                }
            }
        }
        return new OrderBookContainer(containerId, hand, new OrderBookSnapshot(mode, ids));
    }

    public static void writeOpenData(FriendlyByteBuf buf, InteractionHand hand, OrderBookSnapshot snapshot) {
        buf.m_130068_(hand);
        buf.m_130068_(snapshot.mode());
        // Bounding here keeps the written count equal to the number of strings that follow it.
        List<String> boundedIds = OrderBookProtocolLimits.boundedListedIds(snapshot.listedIds());
        buf.m_130130_(boundedIds.size());
        for (String id : boundedIds) buf.m_130072_(id, OrderBookProtocolLimits.MAX_ID_STRING_LENGTH);
    }

    @Override
    public ItemStack m_7648_(Player player, int slot) { return ItemStack.f_41583_; }

    @Override
    public boolean m_6875_(Player player) { return true; }

    public InteractionHand getHand() { return hand; }

    public OrderBookSnapshot getSnapshot() { return snapshot; }

    public static final class Provider implements MenuProvider {
        private final InteractionHand hand;
        private final OrderBookSnapshot snapshot;

        public Provider(InteractionHand hand, OrderBookSnapshot snapshot) {
            this.hand = hand;
            this.snapshot = snapshot;
        }

        @Override
        public Component m_5446_() { return Component.m_237115_("gui.touhou_maid_eat_properly.order_book"); }

        @Override
        public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
            return new OrderBookContainer(id, hand, snapshot);
        }
    }
}
