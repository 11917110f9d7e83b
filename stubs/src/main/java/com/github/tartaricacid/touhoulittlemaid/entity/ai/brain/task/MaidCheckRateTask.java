// Stand-in for the maid mod's base brain task (a simplified Behavior): checked every few ticks, started, kept while usable, stopped.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.meal.IMaidMeal;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.util.HandUtils;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public abstract class MaidCheckRateTask {
    private final int checkRate;
    private long nextCheckTime;
    private boolean running;

    protected MaidCheckRateTask(int checkRate) {
        this.checkRate = checkRate;
    }

    /** Called every server tick by the maid: keeps a running task or, when due, tries to start it. */
    public final void tickOrStart(ServerLevel level, EntityMaid maid, long gameTime) {
        if (running) {
            if (!canStillUse(level, maid, gameTime)) {
                running = false;
                stop(level, maid, gameTime);
            }
            return;
        }
        if (gameTime < nextCheckTime) {
            return;
        }
        nextCheckTime = gameTime + checkRate;
        if (checkExtraStartConditions(level, maid)) {
            running = true;
            start(level, maid, gameTime);
        }
    }

    protected abstract boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid);

    protected abstract void start(ServerLevel level, EntityMaid maid, long gameTime);

    /** One-shot tasks end right after they started. */
    protected boolean canStillUse(ServerLevel level, EntityMaid maid, long gameTime) {
        return false;
    }

    protected void stop(ServerLevel level, EntityMaid maid, long gameTime) {
    }

    /** True when a hand or the backpack holds a stack one of the meals accepts. */
    static boolean hasMealFood(EntityMaid maid, List<IMaidMeal> meals) {
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            if (findMeal(maid, meals, maid.m_21120_(hand), hand) != null) {
                return true;
            }
        }
        IItemHandlerModifiable inv = maid.getAvailableBackpackInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            if (findMeal(maid, meals, inv.getStackInSlot(i), InteractionHand.MAIN_HAND) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Eats held food if a meal accepts it; otherwise moves the first accepted backpack stack into
     * the main hand (remembering what the hand held) and eats that.
     */
    static void eatFromHandsOrBackpack(EntityMaid maid, List<IMaidMeal> meals) {
        for (InteractionHand hand : HandUtils.NATIVE_HANDS) {
            ItemStack held = maid.m_21120_(hand);
            IMaidMeal meal = findMeal(maid, meals, held, hand);
            if (meal != null) {
                meal.onMaidEat(maid, held, hand);
                return;
            }
        }
        IItemHandlerModifiable inv = maid.getAvailableBackpackInv();
        for (int i = 0; i < inv.getSlots(); i++) {
            IMaidMeal meal = findMeal(maid, meals, inv.getStackInSlot(i), InteractionHand.MAIN_HAND);
            if (meal != null) {
                ItemStack food = inv.getStackInSlot(i);
                inv.setStackInSlot(i, ItemStack.f_41583_);
                maid.memoryHandItemStack(maid.m_21205_().m_41777_());
                maid.m_21008_(InteractionHand.MAIN_HAND, food);
                meal.onMaidEat(maid, food, InteractionHand.MAIN_HAND);
                return;
            }
        }
    }

    private static IMaidMeal findMeal(EntityMaid maid, List<IMaidMeal> meals, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_()) {
            return null;
        }
        for (IMaidMeal meal : meals) {
            if (meal.canMaidEat(maid, stack, hand)) {
                return meal;
            }
        }
        return null;
    }
}
