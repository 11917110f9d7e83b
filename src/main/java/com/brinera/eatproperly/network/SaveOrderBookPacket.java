/*
 * Carries an edited order book from the client: the hand holding the book, the filter mode and the
 * set of listed food ids. The encoder and decoder both bound the list with
 * OrderBookProtocolLimits. The server writes the data into the held book only if the hand holds an
 * order book and every id maps back to a pool food.
 */
package com.brinera.eatproperly.network;

import com.brinera.eatproperly.food.FoodPool;
import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.food.OrderBookFilterMode;
import com.brinera.eatproperly.food.OrderBookSnapshot;
import com.brinera.eatproperly.item.ModItems;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public record SaveOrderBookPacket(InteractionHand hand, OrderBookFilterMode mode, Set<String> ids) {

    public static void encode(SaveOrderBookPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.hand());
        buf.m_130068_(packet.mode());
        // The list is trimmed before its size is written, so the count on the wire always equals
        // the number of strings that follow.
        List<String> bounded = OrderBookProtocolLimits.boundedListedIds(packet.ids());
        buf.m_130130_(bounded.size());
        for (String id : bounded) {
            buf.m_130072_(id, OrderBookProtocolLimits.MAX_ID_STRING_LENGTH);
        }
    }

    public static SaveOrderBookPacket decode(FriendlyByteBuf buf) {
        InteractionHand hand = buf.m_130066_(InteractionHand.class);
        OrderBookFilterMode mode = buf.m_130066_(OrderBookFilterMode.class);
        int count = buf.m_130242_();
        Set<String> ids = new LinkedHashSet<>();
        // A negative count gives an empty id set, and no strings are read after it.
        if (count < 0) {
            return new SaveOrderBookPacket(hand, mode, Set.of());
        }
        // For example, a count of 3000 keeps the first 2048 strings and then reads the remaining
        // 952 only to discard them. Repeated ids collapse in the LinkedHashSet, which keeps
        // first-seen order.
        int toRead = Math.min(count, OrderBookProtocolLimits.MAX_LISTED_IDS);
        for (int i = 0; i < toRead; i++) {
            ids.add(buf.m_130136_(OrderBookProtocolLimits.MAX_ID_STRING_LENGTH));
        }
        // Surplus strings are consumed so the buffer is not left half read. The first failed read
        // ends the loop and keeps whatever was already collected.
        for (int i = toRead; i < count; i++) {
            try {
                buf.m_130136_(OrderBookProtocolLimits.MAX_ID_STRING_LENGTH);
            } catch (Exception ignored) {
                break;
            }
        }
        return new SaveOrderBookPacket(hand, mode, ids);
    }

    public static void handle(SaveOrderBookPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            if (!OrderBookProtocolLimits.isValidListedIdCount(packet.ids().size())) {
                return;
            }
            ItemStack stack = player.m_21120_(packet.hand());
            // The packet names a hand, not a slot, so the save is ignored unless that hand
            // currently holds an order book.
            if (!stack.m_150930_(ModItems.ORDER_BOOK.get())) {
                return;
            }
            // The save is all or nothing: a single unknown or non-pool id discards the whole
            // request and leaves the book untouched.
            Set<String> validated = validatePoolIds(packet.ids());
            if (validated == null) {
                return;
            }
            OrderBookData.write(stack, new OrderBookSnapshot(packet.mode(), validated));
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Each id is converted to a stack and back, so the stored ids are in FoodPool.toId's form, and
     * two spellings of one food collapse to a single entry. Null means at least one id failed.
     */
    private static Set<String> validatePoolIds(Set<String> ids) {
        Set<String> validated = new LinkedHashSet<>();
        for (String id : ids) {
            ItemStack stack = FoodPool.fromId(id);
            if (stack.m_41619_() || !FoodPool.isPoolItem(stack)) {
                return null;
            }
            validated.add(FoodPool.toId(stack));
        }
        return validated;
    }
}
