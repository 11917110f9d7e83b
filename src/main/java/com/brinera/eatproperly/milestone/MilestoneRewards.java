/*
 * Hands out the milestone items that MilestoneData queues and drives their chat bubbles.
 * claimFirst grants the first pending claim to the maid's owner as a stack tagged with the maid's
 * uuid and name, then MilestoneData records the level as claimed; previewStack and previewLevel
 * show that same first claim beforehand. tickBubbleNag repeats a reminder while claims wait,
 * sharing its last-bubble time and the announced-item list with MilestoneRegistry through the root
 * compound MilestoneData uses.
 */
package com.brinera.eatproperly.milestone;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.item.reward.HandwrittenLetterItem;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class MilestoneRewards {
    /**
     * Values returned by uiMode: claimable while any claim is pending, bond once every milestone
     * level is claimed, waiting otherwise.
     */
    public static final int MODE_WAITING = 0;
    public static final int MODE_CLAIMABLE = 1;
    public static final int MODE_BOND = 2;

    private static final String CHAT_ANNOUNCED = "MilestoneChatAnnounced";
    private static final String LAST_BUBBLE = "MilestoneLastBubbleGameTime";

    private MilestoneRewards() {
    }

    public static int uiMode(EntityMaid maid) {
        if (!MilestoneData.listPendingClaims(maid).isEmpty()) {
            return MODE_CLAIMABLE;
        }
        if (isBondComplete(maid)) {
            return MODE_BOND;
        }
        return MODE_WAITING;
    }

    public static boolean isBondComplete(EntityMaid maid) {
        // The same eleven levels RewardPoolTables maps to categories; levels closed empty count as
        // claimed too.
        for (int level : new int[]{5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100}) {
            if (!MilestoneData.hasClaimedLevel(maid, level)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the stack claimFirst would grant for the head claim, or an empty stack with nothing
     * pending.
     */
    public static ItemStack previewStack(EntityMaid maid) {
        return MilestoneData.listPendingClaims(maid).stream()
                .findFirst()
                .map(claim -> createBoundReward(claim.itemId(), maid))
                .orElse(ItemStack.f_41583_);
    }

    /**
     * Returns -1 with nothing pending; passing this level to claimFirst targets the claim the
     * preview shows.
     */
    public static int previewLevel(EntityMaid maid) {
        return MilestoneData.listPendingClaims(maid).stream()
                .findFirst()
                .map(MilestoneData.PendingClaim::level)
                .orElse(-1);
    }

    /**
     * An id missing from the item registry, or resolving to air, yields an empty stack.
     */
    public static ItemStack createBoundReward(ResourceLocation id, EntityMaid maid) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (item == null || item == Items.f_41852_) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        CompoundTag tag = stack.m_41698_("EatProperlyReward");
        tag.m_128362_("SourceMaidUuid", maid.m_20148_());
        tag.m_128359_("SourceMaidName", maid.m_5446_().getString());
        if (item instanceof HandwrittenLetterItem) {
            HandwrittenLetterItem.ensurePages(stack);
        }
        return stack;
    }

    public static boolean wasChatAnnounced(EntityMaid maid, ResourceLocation itemId) {
        ListTag list = root(maid).m_128437_(CHAT_ANNOUNCED, Tag.TAG_STRING);
        String key = itemId.toString();
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.m_128778_(i))) {
                return true;
            }
        }
        return false;
    }

    public static void markChatAnnounced(EntityMaid maid, ResourceLocation itemId) {
        if (wasChatAnnounced(maid, itemId)) {
            return;
        }
        CompoundTag tag = root(maid);
        ListTag list = tag.m_128437_(CHAT_ANNOUNCED, Tag.TAG_STRING);
        list.add(StringTag.m_129297_(itemId.toString()));
        tag.m_128365_(CHAT_ANNOUNCED, list);
    }

    public static long getLastBubbleGameTime(EntityMaid maid) {
        return root(maid).m_128454_(LAST_BUBBLE);
    }

    public static void setLastBubbleGameTime(EntityMaid maid, long time) {
        root(maid).m_128356_(LAST_BUBBLE, time);
    }

    /** 每约 2 分钟（2400 tick）对待领礼物发气泡催领。 */
    public static void tickBubbleNag(EntityMaid maid) {
        if (MilestoneData.listPendingClaims(maid).isEmpty()) {
            return;
        }
        long now = maid.m_9236_().m_46467_();
        long last = getLastBubbleGameTime(maid);
        // An absent time reads as 0 and fires at once; with last at 1000, a tick at 3000 is
        // skipped (2000 < 2400) and one at 3400 fires.
        if (last > 0L && now - last < 2400L) {
            return;
        }
        // Saved before formatting, so an empty bubble text still restarts the interval.
        setLastBubbleGameTime(maid, now);
        String bubble = MaidSpeech.formatMilestoneGiftBubble(maid, maid.m_217043_());
        if (!bubble.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, bubble);
        }
    }

    /** @param expectedLevel 调用方期望领取的等级，与 pending 队首一致才发奖。 */
    public static ItemStack claimFirst(EntityMaid maid, ServerPlayer player, int expectedLevel) {
        List<MilestoneData.PendingClaim> pending = MilestoneData.listPendingClaims(maid);
        if (pending.isEmpty()) {
            return ItemStack.f_41583_;
        }
        // Only the owner can claim; an ownerless maid refuses everyone.
        if (maid.m_21805_() == null || !maid.m_21805_().equals(player.m_20148_())) {
            return ItemStack.f_41583_;
        }
        MilestoneData.PendingClaim claim = pending.get(0);
        // Only the claim that previewLevel reports can be granted.
        if (!ClaimLevelGuard.matchesPendingHead(claim.level(), expectedLevel)) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = createBoundReward(claim.itemId(), maid);
        // An item that can't be built closes the level as empty, so the queue moves on instead of
        // blocking.
        if (stack.m_41619_()) {
            MilestoneData.markClaimedEmpty(maid, claim.level());
            return ItemStack.f_41583_;
        }
        // Progress is recorded before handing over; a copy goes to the inventory, another copy is
        // dropped at the player if that fails, and the original is returned.
        MilestoneData.markClaimed(maid, claim.level(), claim.itemId());
        if (!player.m_36356_(stack.m_41777_())) {
            player.m_36176_(stack.m_41777_(), false);
        }
        // The null player argument makes the sound play for all nearby listeners, this player
        // included.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.7f, 1.0f);
        return stack;
    }

    /**
     * Same root key as MilestoneData.root, so both classes share one compound.
     */
    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        if (!persistent.m_128425_("BrineRaEatProperly", Tag.TAG_COMPOUND)) {
            persistent.m_128365_("BrineRaEatProperly", new CompoundTag());
        }
        return persistent.m_128469_("BrineRaEatProperly");
    }
}
