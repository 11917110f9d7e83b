/*
 * Drives a begging episode from every server living tick of a tame, living maid. shouldBeg decides
 * whether she should beg. The first tick that passes starts an episode: it stores the owner's held
 * pool food and shows one speech bubble. Every tick of the episode keeps her begging and
 * approaching. The first tick that fails ends the episode by clearing the stored data, her
 * approach and her begging flag. State lives in LowSatietyBegData, so wasActive must be read
 * before tick changes it.
 */
package com.brinera.eatproperly.satiety;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.food.AngerAttractionPolicy;
import com.brinera.eatproperly.food.FoodPool;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.food.OrderBookData;
import com.brinera.eatproperly.food.OrderBookSnapshot;
import com.brinera.eatproperly.food.OutOfPoolAngerData;
import com.brinera.eatproperly.snackraid.SnackRaidData;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When satiety is low, the maid has no edible food, is not in a snack raid or angry, and her owner
 * is in range holding an effective-pool food: the maid begs and approaches the owner.
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class LowSatietyBegHandler {
    private LowSatietyBegHandler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!maid.m_6084_() || !maid.m_21824_()) {
            return;
        }
        // wasActive is read once and passed down, so the start and end steps each run exactly once
        // per episode.
        boolean wasActive = LowSatietyBegData.isActive(maid);
        // Idle maids are only checked once a second; an active beg updates every tick.
        if (!wasActive && maid.f_19797_ % 20 != 0) {
            return;
        }
        tick(maid, wasActive);
    }

    private static void tick(EntityMaid maid, boolean wasActive) {
        if (shouldBeg(maid)) {
            // Start only: the request and the speech bubble are not repeated on later ticks of the
            // same episode.
            if (!wasActive) {
                LowSatietyBegData.setActive(maid, true);
                // The request is captured from the owner's current hands, main hand first. If the
                // owner switches food later in the episode, the stored id stays the same.
                ItemStack heldFood = findOwnerPoolFood(maid, ownerFrom(maid));
                LowSatietyBegData.setBeggedFoodId(maid, FoodPool.toId(heldFood));
                String text = MaidSpeech.formatLowSatietyBeg(heldFood, maid.m_217043_());
                // An empty formatted text shows no bubble.
                if (!text.isEmpty()) {
                    MaidSpeech.bubbleToOwnerIfNear(maid, text);
                }
            }
            // The begging flag and the approach are reapplied on every tick while begging lasts.
            maid.setBegging(true);
            if (maid.m_269323_() instanceof Player player) {
                LowSatietyBegPathing.approachOwner(maid, player);
            }
            return;
        }

        // A maid that was not begging does nothing when shouldBeg fails.
        if (wasActive) {
            LowSatietyBegData.setActive(maid, false);
            LowSatietyBegPathing.clearApproach(maid);
            maid.setBegging(false);
        }
    }

    static boolean shouldBeg(EntityMaid maid) {
        // Gates are ordered so cheap state checks come first: snack raid, sleep or no brain
        // movement, anger, satiety, own food, the owner being a living player, range, and then the
        // owner's held food.
        if (SnackRaidData.isActive(maid)) {
            return false;
        }
        if (maid.m_5803_() || !maid.canBrainMoving()) {
            return false;
        }
        // Anger is judged at the level's current game time.
        long now = maid.m_9236_().m_46467_();
        if (!AngerAttractionPolicy.shouldAllowAttraction(OutOfPoolAngerData.isAngry(maid, now))) {
            return false;
        }
        SatietyData.ensureInitialized(maid);
        if (!LowSatietyBegPolicy.satietyAllows(SatietyData.getSatiety(maid))) {
            return false;
        }
        // A maid who still has edible food is left to eat it rather than beg.
        if (HungerBackpackMeal.hasEdibleFood(maid)) {
            return false;
        }
        if (!(maid.m_269323_() instanceof Player owner) || !owner.m_6084_()) {
            return false;
        }
        // Range is inclusive: at 6.0 blocks she can beg, at 6.1 she cannot.
        if (!LowSatietyBegPolicy.ownerInRange(maid.m_20270_(owner))) {
            return false;
        }
        return ownerHoldsEffectivePoolFood(maid, owner);
    }

    /** True if owner holds a stack whose item is in the effective pool. */
    static boolean ownerHoldsEffectivePoolFood(EntityMaid maid, Player owner) {
        return !findOwnerPoolFood(maid, owner).m_41619_();
    }

    /** First main/off hand stack in effective pool, or empty. */
    static ItemStack findOwnerPoolFood(EntityMaid maid, Player owner) {
        // ownerFrom gives null when the owner is not a Player, and that case falls through to an
        // empty stack.
        if (owner == null) {
            return ItemStack.f_41583_;
        }
        // The effective pool depends on the order books the maid has equipped, and the same books
        // are used for both hands.
        List<OrderBookSnapshot> books = OrderBookData.findAllEquipped(maid);
        ItemStack main = owner.m_21205_();
        if (FoodPool.isInEffectivePool(main, books)) {
            return main;
        }
        ItemStack off = owner.m_21206_();
        if (FoodPool.isInEffectivePool(off, books)) {
            return off;
        }
        return ItemStack.f_41583_;
    }

    private static Player ownerFrom(EntityMaid maid) {
        return maid.m_269323_() instanceof Player player ? player : null;
    }

    public static boolean isHeldPoolFood(EntityMaid maid, ItemStack stack) {
        return FoodPool.isInEffectivePool(stack, OrderBookData.findAllEquipped(maid));
    }
}
