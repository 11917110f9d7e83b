// Stand-in for the maid mod's home meal task: a maid seated at a picnic mat takes one food from the mat and eats it.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.IMaidMeal;
import com.github.tartaricacid.touhoulittlemaid.api.task.meal.MaidMealType;
import com.github.tartaricacid.touhoulittlemaid.entity.favorability.Type;
import com.github.tartaricacid.touhoulittlemaid.entity.item.EntitySit;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.meal.MaidMealManager;
import com.github.tartaricacid.touhoulittlemaid.tileentity.TileEntityPicnicMat;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public class MaidHomeMealTask extends MaidCheckRateTask {
    private static final String MEAL_IS_EMPTY = "chat_bubble.touhou_little_maid.inner.home_meal.meal_is_empty";
    private static final String TWO_HAND_IS_FULL = "chat_bubble.touhou_little_maid.inner.home_meal.two_hand_is_full";

    private long lastBubbleTime = -1000L;

    public MaidHomeMealTask() {
        super(20);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return !maid.m_6117_() && maid.m_20202_() instanceof EntitySit sit
                && Type.ON_HOME_MEAL.getTypeName().equals(sit.getJoyType())
                && maid.getFavorabilityManager().canAdd(Type.HOME_MEAL.getTypeName());
    }

    /**
     * The locals up to candidateFood are declared in this order before the first IntList.size()
     * call, because a mixin captures them there.
     */
    @Override
    protected void start(ServerLevel level, EntityMaid maid, long gameTime) {
        List<IMaidMeal> maidMeals = MaidMealManager.getMaidMeals(MaidMealType.HOME_MEAL);
        InteractionHand eatingHand = chooseEatingHand(maid);
        ItemStack itemInHand = maid.m_21120_(eatingHand);
        IItemHandlerModifiable availableInv = maid.getAvailableBackpackInv();
        ItemStack handItemCopy = itemInHand.m_41777_();
        ItemStack leftoverStack = ItemHandlerHelper.insertItemStacked(availableInv, handItemCopy, true);
        ItemStackHandler handler = getPicnicMatHandler(level, maid);
        IntList candidateFood = findCandidateFood(maid, handler, maidMeals, eatingHand);
        if (candidateFood.size() == 0) {
            lastBubbleTime = maid.getChatBubbleManager().addTextChatBubbleIfTimeout(MEAL_IS_EMPTY, lastBubbleTime);
            return;
        }
        if (!leftoverStack.m_41619_()) {
            lastBubbleTime = maid.getChatBubbleManager().addTextChatBubbleIfTimeout(TWO_HAND_IS_FULL, lastBubbleTime);
            return;
        }
        ItemHandlerHelper.insertItemStacked(availableInv, handItemCopy, false);
        int slot = candidateFood.getInt(maid.m_217043_().m_188503_(candidateFood.size()));
        ItemStack food = handler.extractItem(slot, 1, false);
        maid.m_21008_(eatingHand, food);
        for (IMaidMeal meal : maidMeals) {
            if (meal.canMaidEat(maid, food, eatingHand)) {
                meal.onMaidEat(maid, food, eatingHand);
                return;
            }
        }
    }

    /** An empty hand if there is one (main first), otherwise the main hand. */
    private static InteractionHand chooseEatingHand(EntityMaid maid) {
        if (maid.m_21205_().m_41619_() || !maid.m_21206_().m_41619_()) {
            return InteractionHand.MAIN_HAND;
        }
        return InteractionHand.OFF_HAND;
    }

    /** The food handler of the picnic mat the maid's seat belongs to, or null. */
    @Nullable
    private static ItemStackHandler getPicnicMatHandler(ServerLevel level, EntityMaid maid) {
        if (maid.m_20202_() instanceof EntitySit sit) {
            BlockEntity blockEntity = level.m_7702_(sit.getAssociatedBlockPos());
            if (blockEntity instanceof TileEntityPicnicMat mat) {
                return mat.getHandler();
            }
        }
        return null;
    }

    /** Slots of the mat handler holding food one of the meals accepts. */
    private static IntList findCandidateFood(EntityMaid maid, @Nullable ItemStackHandler handler,
                                             List<IMaidMeal> meals, InteractionHand hand) {
        IntList slots = new IntArrayList();
        if (handler == null) {
            return slots;
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.m_41619_()) {
                continue;
            }
            for (IMaidMeal meal : meals) {
                if (meal.canMaidEat(maid, stack, hand)) {
                    slots.add(i);
                    break;
                }
            }
        }
        return slots;
    }
}
