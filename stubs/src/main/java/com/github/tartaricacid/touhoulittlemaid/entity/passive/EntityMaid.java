// Stand-in for the maid mod's maid: a tamable mob with backpack, baubles, hunger, favorability, speech bubbles and meal tasks.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.api.event.InteractMaidEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.MaidSchedule;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidBegTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidCheckRateTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFindHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHealSelfTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidHomeMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidWorkMealTask;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.event.food.BowlFoodEvent;
import com.github.tartaricacid.touhoulittlemaid.event.food.DefaultEatenEvent;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.maid.MaidMainContainer;
import com.github.tartaricacid.touhoulittlemaid.inventory.handler.BaubleItemHandler;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;
import net.minecraftforge.network.NetworkHooks;

public class EntityMaid extends TamableAnimal {
    public static final EntityType<EntityMaid> TYPE = EntityType.Builder.<EntityMaid>m_20704_(EntityMaid::new, MobCategory.CREATURE)
            .m_20699_(0.6F, 1.5F).m_20712_("touhou_little_maid:maid");
    private static final IMaidTask IDLE_TASK = () -> ResourceLocation.fromNamespaceAndPath("touhou_little_maid", "idle");

    static {
        // The maid mod's own Forge-bus listeners (it registers them when it loads).
        MinecraftForge.EVENT_BUS.register(DefaultEatenEvent.class);
        MinecraftForge.EVENT_BUS.register(BowlFoodEvent.class);
    }

    private final ItemStackHandler maidInv = new ItemStackHandler(36);
    private final BaubleItemHandler maidBauble = new BaubleItemHandler(9);
    private final FavorabilityManager favorabilityManager = new FavorabilityManager(this);
    private final ChatBubbleManager chatBubbleManager = new ChatBubbleManager(this);
    /** The maid's brain tasks, tried (and kept running) every server tick. */
    private final List<MaidCheckRateTask> tasks = List.of(new MaidHealSelfTask(), new MaidWorkMealTask(),
            new MaidFindHomeMealTask(), new MaidHomeMealTask(), new MaidBegTask());
    private int favorability;
    private int hunger;
    private boolean begging;
    private boolean homeModeEnable;
    private MaidSchedule schedule = MaidSchedule.DAY;
    private IMaidTask task = IDLE_TASK;
    /** What the eating hand held before food was moved into it; it goes back after eating. */
    private ItemStack handItemMemory = ItemStack.f_41583_;

    public EntityMaid(EntityType<EntityMaid> type, Level level) {
        super(type, level);
        // Home mode is off: the maid keeps within the non-home range (of her owner), as the maid mod sets it.
        this.m_21446_(BlockPos.f_121853_, MaidConfig.MAID_NON_HOME_RANGE.get());
    }

    public EntityMaid(Level level) {
        this(TYPE, level);
    }

    /** The maid's own server AI each tick: cooldowns, bubbles, regeneration and her brain tasks. */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        favorabilityManager.tick();
        chatBubbleManager.tick();
        randomRestoreHealth();
        if (this.m_9236_() instanceof ServerLevel level) {
            long gameTime = level.m_46467_();
            for (MaidCheckRateTask brainTask : tasks) {
                brainTask.tickOrStart(level, this, gameTime);
            }
        }
    }

    /**
     * mobInteract: the owner's right click posts InteractMaidEvent; a cancelled event means a
     * listener handled the click.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && this.m_21830_(player)
                && MinecraftForge.EVENT_BUS.post(new InteractMaidEvent(player, this, player.m_21120_(hand)))) {
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    /** Natural regeneration: now and then heals one point while hurt. */
    private void randomRestoreHealth() {
        if (this.m_21223_() < this.m_21233_() && this.m_217043_().m_188503_(200) == 0) {
            this.m_5634_(1.0F);
        }
    }

    /**
     * completeUsingItem as in LivingEntity, plus the maid's part: MaidAfterEatEvent lets listeners
     * take the leftover (a bowl, a bottle) and the hand gets back what it held before the meal.
     */
    @Override
    public void m_8095_() {
        InteractionHand hand = this.m_7655_();
        ItemStack using = this.m_21211_();
        if (this.m_6117_() && !using.m_41619_() && using == this.m_21120_(hand)) {
            ItemStack before = using.m_41777_();
            ItemStack result = using.m_41720_().m_5922_(using, this.m_9236_(), this);
            LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, this.m_21212_(), result);
            MinecraftForge.EVENT_BUS.post(event);
            result = event.getResultStack();
            if (before.m_41614_()) {
                MinecraftForge.EVENT_BUS.post(new MaidAfterEatEvent(this, result));
            }
            this.m_21008_(hand, result.m_41619_() ? ItemStack.f_41583_ : result);
            this.m_5810_();
            backHandItemStack(hand);
        } else if (this.m_6117_()) {
            this.m_5810_();
        }
    }

    /** Puts the remembered hand item back, moving what is in the hand now into the backpack. */
    private void backHandItemStack(InteractionHand hand) {
        if (handItemMemory.m_41619_()) {
            return;
        }
        ItemStack current = this.m_21120_(hand);
        if (!current.m_41619_()) {
            ItemStack rest = ItemHandlerHelper.insertItemStacked(getAvailableBackpackInv(), current, false);
            if (!rest.m_41619_()) {
                this.m_19983_(rest);
            }
        }
        this.m_21008_(hand, handItemMemory);
        handItemMemory = ItemStack.f_41583_;
    }

    public void memoryHandItemStack(ItemStack stack) {
        this.handItemMemory = stack;
    }

    public boolean openMaidGui(Player player, int tabIndex) {
        if (player instanceof ServerPlayer serverPlayer && !this.m_5803_()) {
            MenuProvider provider = getGuiProvider(tabIndex);
            if (provider != null) {
                this.m_21573_().m_26573_();
                NetworkHooks.openScreen(serverPlayer, provider, buf -> buf.writeInt(this.m_19879_()));
            }
        }
        return true;
    }

    /** The menu for a maid screen tab; of the maid mod's own tabs only the main one (0, her inventory) is here. */
    @Nullable
    public MenuProvider getGuiProvider(int tabIndex) {
        if (tabIndex == 0) {
            return MaidMainContainer.create(this.m_19879_());
        }
        return null;
    }

    public ItemStackHandler getMaidInv() {
        return maidInv;
    }

    public CombinedInvWrapper getAvailableBackpackInv() {
        return new CombinedInvWrapper(maidInv);
    }

    public BaubleItemHandler getMaidBauble() {
        return maidBauble;
    }

    public FavorabilityManager getFavorabilityManager() {
        return favorabilityManager;
    }

    public ChatBubbleManager getChatBubbleManager() {
        return chatBubbleManager;
    }

    public int getFavorability() {
        return favorability;
    }

    public void setFavorability(int favorability) {
        this.favorability = favorability;
    }

    public int getHunger() {
        return hunger;
    }

    public void setHunger(int hunger) {
        this.hunger = hunger;
    }

    public boolean isBegging() {
        return begging;
    }

    public void setBegging(boolean begging) {
        this.begging = begging;
    }

    public boolean isHomeModeEnable() {
        return homeModeEnable;
    }

    public void setHomeModeEnable(boolean homeModeEnable) {
        this.homeModeEnable = homeModeEnable;
    }

    public MaidSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(MaidSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * What the schedule asks for now: the day shift works 0-12000 of the day, idles until 13000 and
     * rests after; the night shift is the same half a day later; ALL always works.
     */
    public Activity getScheduleDetail() {
        long time = this.m_9236_().m_46468_() % 24000L;
        long shifted = switch (schedule) {
            case DAY -> time;
            case NIGHT -> (time + 12000L) % 24000L;
            case ALL -> 0L;
        };
        if (shifted < 12000L) {
            return Activity.f_37980_;
        }
        return shifted < 13000L ? Activity.f_37979_ : Activity.f_37982_;
    }

    public IMaidTask getTask() {
        return task;
    }

    public void setTask(IMaidTask task) {
        this.task = task;
    }

    /** The brain may walk the maid: she is not sleeping, not sitting on order and not riding. */
    public boolean canBrainMoving() {
        return !this.m_5803_() && !this.m_21827_() && this.m_20202_() == null;
    }
}
