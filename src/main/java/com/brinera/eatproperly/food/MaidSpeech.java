/*
 * Turns configured speech templates into maid lines and delivers them as chat bubbles over the
 * maid and, for some calls, as a gray chat message to the owner. The template pickers choose one
 * entry with the given random and substitute {food} or {maid`}`; a null or empty template list
 * yields "", and every speaking method treats "" as "say nothing". Public chat that falls outside
 * the maid's schedule window is stored in a per-maid queue in the maid's persistent data.
 * tickPendingChat releases that queue and must run each tick, while reschedulePendingAfterGap
 * spreads the queued delivery times out again.
 */
package com.brinera.eatproperly.food;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * 文案格式化 + 气泡 + 公共聊天（待发队列存于 NBT）。
 */
public final class MaidSpeech {
    /**
     * Key of the compound inside the maid's persistent data that holds the speech state; root
     * creates it on first use.
     */
    private static final String ROOT = "BrineRaEatProperly";
    /**
     * Queue of deferred owner chats; each entry is a compound holding the text under MSG and the
     * delivery day time under AT.
     */
    private static final String PENDING_CHATS = "PendingOwnerChats";
    private static final String MSG = "Msg";
    private static final String AT = "At";
    /**
     * Queue cap: enqueuePendingChat drops the oldest entries before adding, so the queue never
     * holds more than 8.
     */
    private static final int MAX_PENDING = 8;

    /** 判定主人在附近的距离（格）。 */
    public static final double OWNER_SPEECH_RANGE = 16.0D;

    /** 请求重复提醒 / 待发消息间隔（600 tick，约 30 秒）。 */
    public static final int REQUEST_NAG_COOLDOWN_TICKS = 600;

    /** 气泡显示约 7.5 秒（150 tick）。 */
    public static final int BUBBLE_EXIST_TICKS = 150;

    /**
     * Background texture given to every bubble that bubbleOnly creates.
     */
    private static final ResourceLocation TYPE_2_BG =
            new ResourceLocation(
                    "touhou_little_maid",
                    "textures/entity/chat_bubble/type2.png");

    private MaidSpeech() {
    }

    /**
     * Food lines go through formatFood, which puts the stack's name in place of {food}.
     */
    public static String formatRequest(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.REQUEST_SPEECH.get(), food, random);
    }

    public static String formatThanks(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.THANKS_SPEECH.get(), food, random);
    }

    public static String formatAbandon(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.ABANDON_SPEECH.get(), food, random);
    }

    /**
     * Hypnosis and empty-menu lines are returned as picked, with no placeholder replaced.
     */
    public static String formatHypnosis(RandomSource random) {
        List<? extends String> templates = EatProperlyConfig.HYPNOSIS_SPEECH.get();
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        return templates.get(random.m_188503_(templates.size()));
    }

    public static String formatEmptyMenu(RandomSource random) {
        List<? extends String> templates = EatProperlyConfig.EMPTY_MENU_SPEECH.get();
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        return templates.get(random.m_188503_(templates.size()));
    }

    public static String formatOrderBookRematch(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.ORDER_BOOK_REMATCH_SPEECH.get(), food, random);
    }

    public static String formatLowSatietyBeg(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.LOW_SATIETY_BEG_SPEECH.get(), food, random);
    }

    public static String formatLowSatietyBegThanks(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.LOW_SATIETY_BEG_THANKS_SPEECH.get(), food, random);
    }

    public static String formatLowSatietyBegThanksOther(ItemStack food, RandomSource random) {
        return formatFood(EatProperlyConfig.LOW_SATIETY_BEG_THANKS_OTHER_SPEECH.get(), food, random);
    }

    /**
     * Out-of-pool lines are plain picks through pickPlain, with no placeholder replaced.
     */
    public static String formatOutOfPoolRefuse(RandomSource random) {
        return pickPlain(EatProperlyConfig.OUT_OF_POOL_REFUSE_SPEECH.get(), random);
    }

    public static String formatOutOfPoolAngry(RandomSource random) {
        return pickPlain(EatProperlyConfig.OUT_OF_POOL_ANGRY_SPEECH.get(), random);
    }

    public static String formatOutOfPoolForgive(RandomSource random) {
        return pickPlain(EatProperlyConfig.OUT_OF_POOL_FORGIVE_SPEECH.get(), random);
    }

    private static String pickPlain(List<? extends String> templates, RandomSource random) {
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        return templates.get(random.m_188503_(templates.size()));
    }

    /**
     * Same result as formatMaidTemplate applied to the hunger list.
     */
    public static String formatHunger(EntityMaid maid, RandomSource random) {
        List<? extends String> templates = EatProperlyConfig.HUNGER_SPEECH.get();
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        String template = templates.get(random.m_188503_(templates.size()));
        String maidName = maid.m_5446_().getString();
        return template.replace("{maid}", maidName);
    }

    /**
     * Maid lines go through formatMaidTemplate, which puts the maid's name in place of {maid`}`.
     */
    public static String formatSnackRaid(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.SNACK_RAID_SPEECH.get(), maid, random);
    }

    public static String formatSnackRaidApproach(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.SNACK_RAID_APPROACH_SPEECH.get(), maid, random);
    }

    public static String formatFoodPermitApproach(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.FOOD_PERMIT_APPROACH_SPEECH.get(), maid, random);
    }

    public static String formatFoodPermit(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.FOOD_PERMIT_SPEECH.get(), maid, random);
    }

    public static String formatMilestoneGift(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.MILESTONE_GIFT_SPEECH.get(), maid, random);
    }

    public static String formatMilestoneGiftBubble(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.MILESTONE_GIFT_BUBBLE.get(), maid, random);
    }

    public static String formatMilestoneEmpty(EntityMaid maid, RandomSource random) {
        return formatMaidTemplate(EatProperlyConfig.MILESTONE_EMPTY_SPEECH.get(), maid, random);
    }

    /**
     * Replaces every occurrence of {maid} with the text of maid.m_5446_(); a template without the
     * placeholder comes back unchanged.
     */
    private static String formatMaidTemplate(List<? extends String> templates, EntityMaid maid, RandomSource random) {
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        String template = templates.get(random.m_188503_(templates.size()));
        return template.replace("{maid}", maid.m_5446_().getString());
    }

    /**
     * 主人在线且与女仆在同一维度、距离在 16 格内。
     */
    public static boolean isOwnerNearby(EntityMaid maid) {
        LivingEntity owner = maid.m_269323_();
        // A missing owner or one that is not a ServerPlayer fails the instanceof test, as does an
        // owner in another level, so none of them count as nearby.
        if (!(owner instanceof ServerPlayer) || owner.m_9236_() != maid.m_9236_()) {
            return false;
        }
        // The actual range comparison is left to OwnerProximityPolicy, using OWNER_SPEECH_RANGE.
        return OwnerProximityPolicy.isWithinRange(maid.m_20280_(owner), OWNER_SPEECH_RANGE);
    }

    /**
     * 仅当消息非空且主人在附近时才发泡；不走公共聊天。
     *
     * @return 是否已执行发泡
     */
    public static boolean bubbleToOwnerIfNear(EntityMaid maid, String message) {
        // The return value tells callers whether a bubble was shown, so they can tell a silent
        // skip from a delivered line.
        if (message == null || message.isEmpty() || !isOwnerNearby(maid)) {
            return false;
        }
        bubbleOnly(maid, message);
        return true;
    }

    /**
     * 准入外出气泡：不走公共聊天，按配置决定是否需靠近主人。
     */
    public static void bubbleFoodPermitTrip(EntityMaid maid, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // When the policy requires the owner nearby, an absent owner means no bubble at all;
        // otherwise the bubble appears regardless of where the owner is.
        if (FoodPermitSpeechPolicy.requireOwnerNearbyForBubble()) {
            bubbleToOwnerIfNear(maid, message);
        } else {
            bubbleOnly(maid, message);
        }
    }

    /**
     * 投喂感谢：气泡 + 公共聊天；不在作息窗口内时公共聊天入队延后。
     */
    public static void speakThanksToOwner(EntityMaid maid, String message) {
        // Not forced, so outside the schedule window the chat line is queued while the bubble
        // still shows at once.
        speakWithPublicChat(maid, message, false);
    }

    /** 兼容旧调用：仅气泡，不走公共聊天队列。 */
    @Deprecated
    public static void speakToOwner(EntityMaid maid, String message) {
        bubbleToOwnerIfNear(maid, message);
    }

    /**
     * 气泡 + 立即公共聊天；不要求主人在附近，忽略作息时间窗口。
     */
    public static void speakToOwnerNow(EntityMaid maid, String message) {
        // Forced, so the chat line is sent at once even outside the window; it still reaches only
        // an owner who is a ServerPlayer.
        speakWithPublicChat(maid, message, true);
    }

    /**
     * 发气泡；公共聊天在非强制且不在作息窗口内时入队延后，否则立即发送。
     */
    private static void speakWithPublicChat(EntityMaid maid, String message, boolean forceImmediate) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // The bubble is shown before the window check, so only the chat line can be delayed.
        bubbleOnly(maid, message);
        MaidChatWindow.Shift shift = shiftOf(maid);
        long now = maid.m_9236_().m_46468_();
        boolean inWindow = MaidChatWindow.canPublicChat(shift, now);
        // The line is queued only when forceImmediate is false and inWindow is false; it then gets
        // a random delivery time inside the next allowed window.
        if (MaidSpeechDeferPolicy.shouldDeferPublicChat(forceImmediate, inWindow)) {
            enqueuePendingChat(maid, message, nextDeferredDeliveryTime(shift, now, maid.m_217043_()));
        } else {
            sendChatToOwner(maid, message);
        }
    }

    /**
     * 仅发气泡，不发公共聊天。
     */
    public static void bubbleOnly(EntityMaid maid, String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        // Each bubble lasts BUBBLE_EXIST_TICKS (150) and uses the type-2 background.
        maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.create(
                BUBBLE_EXIST_TICKS,
                Component.m_237113_(message),
                TYPE_2_BG,
                0));
    }

    /**
     * 由 tick 调用：在允许窗口内时发送队列中第一条到期消息并移出队列。
     */
    public static void tickPendingChat(EntityMaid maid) {
        // Rebuilds the queue into kept and sends at most one message per call.
        CompoundTag root = root(maid);
        // 9 = 列表标签
        if (!root.m_128425_(PENDING_CHATS, Tag.TAG_LIST)) {
            return;
        }
        // 10 = 复合标签
        ListTag list = root.m_128437_(PENDING_CHATS, Tag.TAG_COMPOUND);
        if (list.isEmpty()) {
            return;
        }
        MaidChatWindow.Shift shift = shiftOf(maid);
        long now = maid.m_9236_().m_46468_();

        ListTag kept = new ListTag();
        boolean sentOne = false;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            long at = entry.m_128454_(AT);
            String msg = entry.m_128461_(MSG);
            // Entries with empty text are left out of kept, so the write at the end removes them.
            if (msg.isEmpty()) {
                continue;
            }
            // Entries that are not yet due are carried over unchanged.
            if (now < at) {
                kept.add(entry);
                continue;
            }
            // Due entries whose window is closed get a new random time in the next window rather
            // than being sent late.
            if (!MaidChatWindow.canPublicChat(shift, now)) {
                entry.m_128356_(AT, nextDeferredDeliveryTime(shift, now, maid.m_217043_()));
                kept.add(entry);
                continue;
            }
            // When the owner is not a ServerPlayer, sentOne stays false and the entry falls to the
            // else branch with its AT unchanged, so it is tried again on the next tick.
            if (maid.m_269323_() instanceof ServerPlayer && !sentOne) {
                sendChatToOwner(maid, msg);
                sentOne = true;
            } else {
                // 本 tick 已发过一条：其余到期消息顺延约 30 秒，避免同一 tick 刷屏
                if (sentOne && now >= at && MaidChatWindow.canPublicChat(shift, now)) {
                    // Example with a window of 12000 and now = 30500: base = 6500, and offset =
                    // (6500 + 600) mod 12000 = 7100, which is turned into the next delivery time
                    // for that offset.
                    int window = MaidChatWindow.windowLength(shift);
                    int base = (int) (now % window);
                    int offset = Math.floorMod(base + REQUEST_NAG_COOLDOWN_TICKS, window);
                    entry.m_128356_(AT, MaidChatWindow.nextRandomDeliveryDayTime(shift, now, offset));
                }
                kept.add(entry);
            }
        }
        // Writing kept back replaces the stored list, so sent and empty entries are gone after
        // this.
        root.m_128365_(PENDING_CHATS, kept);
    }

    /**
     * 积压消息按作息窗口随机错开重新排期（相邻间隔 600 tick）。
     */
    public static void reschedulePendingAfterGap(EntityMaid maid) {
        CompoundTag root = root(maid);
        if (!root.m_128425_(PENDING_CHATS, Tag.TAG_LIST)) {
            return;
        }
        ListTag list = root.m_128437_(PENDING_CHATS, Tag.TAG_COMPOUND);
        if (list.isEmpty()) {
            return;
        }
        MaidChatWindow.Shift shift = shiftOf(maid);
        long now = maid.m_9236_().m_46468_();
        int window = MaidChatWindow.windowLength(shift);
        // The random base is taken with a bound of at least 1, so a zero-length window cannot give
        // a zero bound.
        int base = maid.m_217043_().m_188503_(Math.max(1, window));
        int[] offsets = LoadedTimePolicy.staggeredOffsets(
                list.size(), window, base, REQUEST_NAG_COOLDOWN_TICKS);
        // offsets[i] belongs to entry i, so each non-empty entry gets its own spaced slot within
        // the window.
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Entries with empty text keep their old AT; tickPendingChat removes them later.
            if (entry.m_128461_(MSG).isEmpty()) {
                continue;
            }
            entry.m_128356_(AT, MaidChatWindow.nextRandomDeliveryDayTime(shift, now, offsets[i]));
        }
        // The list is put back under the same key, so the new times are stored in the maid's data.
        root.m_128365_(PENDING_CHATS, list);
    }

    /**
     * Maps the maid's schedule to a chat shift: a null schedule or any value other than NIGHT or
     * ALL becomes DAY.
     */
    static MaidChatWindow.Shift shiftOf(EntityMaid maid) {
        MaidSchedule schedule = maid.getSchedule();
        if (schedule == null) {
            return MaidChatWindow.Shift.DAY;
        }
        return switch (schedule) {
            case NIGHT -> MaidChatWindow.Shift.NIGHT;
            case ALL -> MaidChatWindow.Shift.ALL;
            default -> MaidChatWindow.Shift.DAY;
        };
    }

    private static void sendChatToOwner(EntityMaid maid, String message) {
        LivingEntity owner = maid.m_269323_();
        // When the owner is not a ServerPlayer, the message is silently dropped.
        if (owner instanceof ServerPlayer player) {
            // Builds "<maid name> message" and colors it gray.
            MutableComponent msg = Component.m_237113_("<")
                    .m_7220_(maid.m_5446_())
                    .m_130946_(">")
                    .m_7220_(CommonComponents.f_263701_)
                    .m_130946_(message)
                    .m_130940_(ChatFormatting.GRAY);
            player.m_213846_(msg);
        }
    }

    private static void enqueuePendingChat(EntityMaid maid, String message, long deliverAt) {
        CompoundTag root = root(maid);
        // An existing list is reused and extended; otherwise a new one is made. The put at the end
        // is needed to attach a new list.
        ListTag list = root.m_128425_(PENDING_CHATS, Tag.TAG_LIST)
                ? root.m_128437_(PENDING_CHATS, Tag.TAG_COMPOUND)
                : new ListTag();
        // Example: with 8 queued entries, index 0 is removed, leaving 7, and the new entry brings
        // the count back to 8.
        while (list.size() >= MAX_PENDING) {
            list.remove(0);
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_(MSG, message);
        entry.m_128356_(AT, deliverAt);
        list.add(entry);
        root.m_128365_(PENDING_CHATS, list);
    }

    /**
     * 待发到期时刻：在作息允许窗口内随机取一个投递时刻。
     */
    static long nextDeferredDeliveryTime(MaidChatWindow.Shift shift, long dayTime, RandomSource random) {
        // Draws an offset within the shift's window length, so the queued line lands at a random
        // point of the next allowed window.
        int offset = random.m_188503_(MaidChatWindow.windowLength(shift));
        return MaidChatWindow.nextRandomDeliveryDayTime(shift, dayTime, offset);
    }

    private static CompoundTag root(EntityMaid maid) {
        CompoundTag persistent = maid.getPersistentData();
        // The compound is created before it is read, so later writes to it land in the maid's
        // persistent data.
        if (!persistent.m_128441_(ROOT)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }

    private static String formatFood(List<? extends String> templates,
            ItemStack food, RandomSource random) {
        if (templates == null || templates.isEmpty()) {
            return "";
        }
        String template = templates.get(random.m_188503_(templates.size()));
        // An empty stack shows as "?", so "Bring me {food}" with an empty stack becomes "Bring me
        // ?".
        String foodName = food.m_41619_() ? "?" : food.m_41786_().getString();
        return template.replace("{food}", foodName);
    }
}
