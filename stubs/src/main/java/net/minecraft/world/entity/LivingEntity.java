// Stand-in for Minecraft's LivingEntity: health and attributes, damage and death, effects, hands, item use and brain.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.datafixers.util.Pair;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final Brain<?> brain = new Brain<>();
    private float health;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    @Nullable
    private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute attribute : List.of(Attributes.f_22276_, Attributes.f_22279_)) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
        this.health = this.m_21233_();
    }

    /**
     * tick: posts Forge's LivingTickEvent first (a cancelled event skips the rest), then ticks
     * effects and item use, and on the server runs the AI step.
     */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        if (health > this.m_21233_()) {
            health = this.m_21233_();
        }
        this.tickEffects();
        this.updatingUsingItem();
        if (!this.m_9236_().m_5776_() && !dead) {
            this.m_6140_();
        }
    }

    /** serverAiStep: nothing for plain living entities; Mob walks and looks here. */
    protected void m_6140_() {
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.get(attribute).m_22135_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to 0..max health. */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        // Forge's LivingHealEvent is not posted, so the amount can't be changed or the heal
        // cancelled.
        if (health > 0.0F) {
            this.m_21153_(health + amount);
        }
    }

    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && health > 0.0F;
    }

    /**
     * hurt: on the server, posts Forge's LivingAttackEvent (cancelling blocks the damage), takes
     * the amount off the health, remembers a living attacker, and dies at zero health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().m_5776_() || this.m_6673_(source) || health <= 0.0F) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            this.lastHurtByMob = attacker;
        }
        // The full amount is taken on every call, with no armor, no absorption and no
        // invulnerability ticks after a hit, unlike Minecraft.
        this.m_21153_(health - amount);
        // Dying posts Forge's LivingDeathEvent (cancelling keeps the entity in the level at zero
        // health); players stay in the level (the stand-in has no respawn), others are removed.
        if (health <= 0.0F && !dead && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            this.dead = true;
            if (!(this instanceof Player)) {
                this.m_146870_();
            }
        }
        return true;
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** getBrain */
    public Brain<?> m_6274_() {
        return brain;
    }

    // --- effects -------------------------------------------------------------------

    /**
     * addEffect: if canBeAffected, adds the effect, or merges it into the one the entity has
     * (MobEffectInstance.update).
     */
    public boolean m_7292_(MobEffectInstance effect) {
        if (!m_7301_(effect)) {
            return false;
        }
        // Forge's MobEffectEvent.Added is not posted here, nor Expired on timeout or Remove on
        // removal.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            return true;
        }
        return old.m_19558_(effect);
    }

    /** canBeAffected: posts Forge's MobEffectEvent.Applicable; a result other than DEFAULT decides. */
    public boolean m_7301_(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, effect);
        MinecraftForge.EVENT_BUS.post(event);
        // With DEFAULT this is always true, where Minecraft then refuses some effects to some
        // mobs, such as poison to undead.
        return event.getResult() != Event.Result.DENY;
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    /** Each effect ticks (MobEffectInstance.tick); one with no time left is removed. */
    private void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(activeEffects.values())) {
            if (!effect.m_19552_(this)) {
                activeEffects.remove(effect.m_19544_(), effect);
            }
        }
    }

    // --- hands and item use --------------------------------------------------------

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return this.m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return this.m_21120_(InteractionHand.OFF_HAND);
    }

    /** startUsingItem: uses the hand's stack for the item's use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (!stack.m_41619_() && !this.m_6117_()) {
            this.useItem = stack;
            this.usedHand = hand;
            // Forge's LivingEntityUseItemEvent.Start is not posted, so the duration can't be
            // changed or the use cancelled.
            this.useItemRemaining = stack.m_41720_().m_8105_(stack);
        }
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return useItemRemaining;
    }

    /** stopUsingItem */
    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    private void updatingUsingItem() {
        if (!this.m_6117_()) {
            return;
        }
        if (useItem != this.m_21120_(usedHand)) {
            this.m_5810_();
        } else if (--useItemRemaining <= 0 && !this.m_9236_().m_5776_()) {
            this.m_8095_();
        }
    }

    /**
     * completeUsingItem: the item finishes its use (e.g. is eaten), Forge's
     * LivingEntityUseItemEvent.Finish may change the result, and the result goes into the hand.
     */
    protected void m_8095_() {
        if (!this.m_6117_()) {
            return;
        }
        InteractionHand hand = this.m_7655_();
        if (useItem != this.m_21120_(hand)) {
            this.m_5810_();
            return;
        }
        ItemStack before = useItem.m_41777_();
        ItemStack result = useItem.m_41720_().m_5922_(useItem, this.m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) {
            this.m_21008_(hand, result);
        }
        this.m_5810_();
    }

    /**
     * eat: the food's effects are applied, each with its chance, and one item is eaten.
     */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        FoodProperties food = stack.getFoodProperties(this);
        if (food == null) {
            return stack;
        }
        for (Pair<MobEffectInstance, Float> pair : food.m_38749_()) {
            MobEffectInstance effect = pair.getFirst();
            if (!level.m_5776_() && level.f_46441_.m_188501_() < pair.getSecond()) {
                this.m_7292_(new MobEffectInstance(effect));
            }
        }
        stack.m_41774_(1);
        return stack;
    }

    /** isSleeping: nothing in the stand-in puts an entity to sleep (there are no beds). */
    public boolean m_5803_() {
        return false;
    }
}
