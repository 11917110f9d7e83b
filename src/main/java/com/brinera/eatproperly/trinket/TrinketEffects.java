package com.brinera.eatproperly.trinket;

import com.github.tartaricacid.touhoulittlemaid.entity.monster.EntityFairy;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.compat.YoukaiHomecomingCompat;
import com.brinera.eatproperly.item.ModItems;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.sound.ModSounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-trinket gameplay runtime for players and maids.
 *
 * Server-side entity ticks and living events drive the effects; every trinket's effect
 * is gated on whether it is currently equipped.
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class TrinketEffects {

    /**
     * Root compound in the entity's persistent data; Moon Apple progress and last-tick keys live
     * under it so they persist with the entity.
     */
    private static final String ROOT = "BrineRaEatProperly";
    private static final String MOON_APPLE_PROGRESS = "MoonAppleProgress";
    private static final String MOON_APPLE_LAST_TICK = "MoonAppleLastTick";
    private static final int HEART_SEASONING_BONUS_PER_ITEM = 1;
    private static final double INSULATED_MEAL_BAG_DRAIN_REDUCTION = 0.40D;
    private static final int SWEET_SOFT_CANDY_ABSORPTION_DURATION_TICKS = 100;  // 5s
    /**
     * Refreshed effects get 6000 ticks, but a new instance is only applied once 20 or fewer
     * remain, so a worn trinket re-adds its effect about once every 5 minutes, not every tick.
     */
    private static final int TRINKET_EFFECT_REFRESH_DURATION_TICKS = 6_000;      // 5 min worth of ticks
    private static final int TRINKET_EFFECT_REFRESH_THRESHOLD_TICKS = 20;        // refresh once 1s or less is left
    // Scarlet Amulet: +10% max-health attribute modifier.
    private static final double SCARLET_AMULET_MAX_HEALTH_PERCENT = 0.10D;
    private static final UUID SCARLET_AMULET_MODIFIER_ID =
            UUID.fromString("b6e1f6d2-6f0a-4b8e-9a2f-1c9d7e6a3b40");

    // Last exhaustion value seen per player. Each increase since that value is treated
    // as the tick's own spend, of which the Insulated Meal Bag refunds a fraction.
    private static final Map<UUID, Float> LAST_EXHAUSTION = new HashMap<>();

    // Per-entity flag: is a trinket-owned effect currently being maintained?
    private static final Set<UUID> NIGHT_SPARROW_PROVIDING = new HashSet<>();

    private static final Set<UUID> SILVER_BELL_PROVIDING = new HashSet<>();

    // The Silver Bell Charm's chime fires on the wearer's own footsteps, not on a fixed
    // clock: a chime fires only if the wearer is on the ground, moving, and the cooldown
    // timer has run out; the timer then restarts. Independent of the effect refresh logic.
    private static final Map<UUID, Integer> SILVER_BELL_CHIME_COOLDOWN = new HashMap<>();
    private static final int SILVER_BELL_CHIME_INTERVAL_TICKS = 200; // 10s
    // Squared horizontal blocks-per-tick; standing still stays below this.
    private static final double SILVER_BELL_MOVE_THRESHOLD_SQ = 0.0009D;

    // Re-entrancy guard for #onMobEffectAdded. While we stamp out a halved duration we
    // REMOVE and RE-ADD the instance ourselves; that add would otherwise re-fire
    // the event and halve again. The flag makes the inner pass a no-op.
    private static boolean halvingInProgress = false;

    private TrinketEffects() {}

    /** Equipped trinkets for a living entity — player or maid; empty for anything else (e.g. mobs). */
    public static List<ItemStack> equippedOf(LivingEntity entity) {
        if (entity instanceof Player player) {
            return PlayerTrinketData.getEquipped(player);
        }
        if (entity instanceof EntityMaid maid) {
            return MaidTrinketData.getEquipped(maid);
        }
        return List.of();
    }

    // --- eat-finish hook -------------------------------------------------------------

    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        // Only eating (UseAnim.EAT) counts; drinking doesn't.
        if (event.getItem().m_41780_() != UseAnim.EAT) {
            return;
        }
        List<ItemStack> equipped = equippedOf(entity);
        if (equipped.isEmpty()) {
            return;
        }
        applyHeartSeasoning(entity, equipped);
        applySweetSoftCandy(entity, equipped);
    }

    /** Heart Seasoning: +1 flat satiety per copy worn, stacking additively. */
    private static void applyHeartSeasoning(LivingEntity entity, List<ItemStack> equipped) {
        int count = countEquipped(equipped, ModItems.HEART_SEASONING.get());
        // ADDITIVE policy: three copies give a bonus of 3; zero copies give no bonus and return
        // early.
        int bonus = StackPolicy.ADDITIVE.mergeInt(count, HEART_SEASONING_BONUS_PER_ITEM);
        if (bonus <= 0) {
            return;
        }
        if (entity instanceof Player player) {
            // Zero saturation modifier: only food points are added, no saturation.
            player.m_36324_().m_38707_(bonus, 0.0F);
        } else if (entity instanceof EntityMaid maid) {
            SatietyData.addSatiety(maid, bonus);
        }
    }

    /** Sweet Soft Candy: a short absorption effect after eating. */
    private static void applySweetSoftCandy(LivingEntity entity, List<ItemStack> equipped) {
        if (!isEquipped(equipped, ModItems.SWEET_SOFT_CANDY.get())) {
            return;
        }
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19617_,
                SWEET_SOFT_CANDY_ABSORPTION_DURATION_TICKS, 0, false, true, true));
    }

    // --- periodic ticks (server-tick driven) -----------------------------------------

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        if (entity instanceof Player player) {
            List<ItemStack> equipped = PlayerTrinketData.getEquipped(player);
            tickExhaustionRefund(player, equipped);
            tickMoonAppleCandy(player, equipped);
            tickScarletAmulet(player, equipped);
            tickNightSparrowWrapper(player, equipped);
            tickSilverBellCharm(player, equipped);
            tickOnsenManjuBag(player, equipped);
        } else if (entity instanceof EntityMaid maid) {
            List<ItemStack> equipped = MaidTrinketData.getEquipped(maid);
            tickMoonAppleCandyMaid(maid, equipped);
            tickScarletAmulet(maid, equipped);
            tickSilverBellCharm(maid, equipped);
            tickOnsenManjuBag(maid, equipped);
        }
    }

    /** Drop a player's per-session caches when they leave so the maps don't grow without bound. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        LAST_EXHAUSTION.remove(id);
        NIGHT_SPARROW_PROVIDING.remove(id);
        SILVER_BELL_PROVIDING.remove(id);
        SILVER_BELL_CHIME_COOLDOWN.remove(id);
    }

    /**
     * Insulated Meal Bag (player-only): undo a fraction of whatever exhaustion INCREASE
     * the engine applied since the last tick we observed.
     */
    private static void tickExhaustionRefund(Player player, List<ItemStack> equipped) {
        float current = player.m_36324_().m_150380_();
        UUID id = player.m_20148_();
        // Store the raw reading before any refund; it is overwritten below with the refunded value
        // so the refund itself never counts as a new increase.
        Float previous = LAST_EXHAUSTION.put(id, current);
        if (previous == null) {
            return; // first observed tick — nothing to refund against yet
        }
        float delta = current - previous;
        if (delta <= 0.0F) {
            return; // no increase since the last read — nothing new to refund
        }
        int count = countEquipped(equipped, ModItems.INSULATED_MEAL_BAG.get());
        // MAX policy means extra bags don't stack, so the reduction stays at 0.40 however many are
        // worn; with none worn it comes out at or below zero and the refund is skipped.
        double reduction = StackPolicy.MAX.mergeDouble(count, INSULATED_MEAL_BAG_DRAIN_REDUCTION);
        if (reduction <= 0.0) {
            return;
        }
        // Only the delta is scaled: previous 1.0, current 1.5, reduction 0.40 gives 1.5 - 0.5*0.40
        // = 1.3, so 60% of this tick's spend is kept.
        float refunded = current - (float) (delta * reduction);
        player.m_36324_().m_150378_(refunded);
        LAST_EXHAUSTION.put(id, refunded);
    }

    /**
     * The Insulated Meal Bag's effect for maids, exposed rather than self-applied.
     * Returns the fraction of satiety drain that SURVIVES (1.0 minus the bag's
     * always-max reduction, clamped).
     */
    public static double insulatedMealBagDrainMultiplier(EntityMaid maid) {
        int count = countEquipped(MaidTrinketData.getEquipped(maid), ModItems.INSULATED_MEAL_BAG.get());
        double reduction = StackPolicy.MAX.mergeDouble(count, INSULATED_MEAL_BAG_DRAIN_REDUCTION);
        // Clamped at zero so a reduction above 1.0 can't turn drain into gain; one bag gives 1.0 -
        // 0.40 = 0.60.
        return Math.max(0.0D, 1.0D - reduction);
    }

    private static void tickMoonAppleCandy(Player player, List<ItemStack> equipped) {
        CompoundTag root = buffRoot(player);
        if (!isEquipped(equipped, ModItems.MOON_APPLE_CANDY.get())) {
            // Not equipped: forget when we last ticked so re-equipping starts a fresh
            // interval instead of back-filling the whole time it was off.
            root.m_128473_(MOON_APPLE_LAST_TICK);
            return;
        }
        // Elapsed time comes from game time, so several ticks missed in one gap are credited in a
        // single accrue call instead of being lost.
        long now = player.m_9236_().m_46467_();
        // The first tick after equipping only records a baseline, so no time from before equipping
        // is credited.
        if (!root.m_128441_(MOON_APPLE_LAST_TICK)) {
            root.m_128356_(MOON_APPLE_LAST_TICK, now);
            return;
        }
        long elapsed = now - root.m_128454_(MOON_APPLE_LAST_TICK);
        // Non-positive elapsed time (same tick or time going backwards) accrues nothing and keeps
        // the old baseline.
        if (elapsed <= 0L) {
            return;
        }
        MoonAppleMath.Result result = MoonAppleMath.accrue(root.m_128459_(MOON_APPLE_PROGRESS), elapsed);
        if (result.wholePoints() > 0) {
            player.m_36324_().m_38707_(result.wholePoints(), 0.0F);
        }
        // Fractional progress carries over so sub-point accrual isn't rounded away between ticks.
        root.m_128347_(MOON_APPLE_PROGRESS, result.leftoverProgress());
        root.m_128356_(MOON_APPLE_LAST_TICK, now);
    }

    /**
     * Maid variant of the Moon Apple Candy: the accrued whole points go to the maid's
     * own satiety (see {@link SatietyData}) instead of a food bar.
     */
    private static void tickMoonAppleCandyMaid(EntityMaid maid, List<ItemStack> equipped) {
        // Same state keys as the player variant, kept in the maid's own persistent data.
        CompoundTag root = buffRoot(maid);
        if (!isEquipped(equipped, ModItems.MOON_APPLE_CANDY.get())) {
            root.m_128473_(MOON_APPLE_LAST_TICK);
            return;
        }
        long now = maid.m_9236_().m_46467_();
        if (!root.m_128441_(MOON_APPLE_LAST_TICK)) {
            root.m_128356_(MOON_APPLE_LAST_TICK, now);
            return;
        }
        long elapsed = now - root.m_128454_(MOON_APPLE_LAST_TICK);
        if (elapsed <= 0L) {
            return;
        }
        MoonAppleMath.Result result = MoonAppleMath.accrue(root.m_128459_(MOON_APPLE_PROGRESS), elapsed);
        if (result.wholePoints() > 0) {
            SatietyData.addSatiety(maid, result.wholePoints());
        }
        root.m_128347_(MOON_APPLE_PROGRESS, result.leftoverProgress());
        root.m_128356_(MOON_APPLE_LAST_TICK, now);
    }

    /* Scarlet Amulet: +10% max HP. Transient and re-derived every tick: a stable modifier
     * UUID lets us apply it idempotently and strip it the moment the amulet is gone, so it
     * can neither stack nor linger after the item is removed. Works for players and maids. */
    private static void tickScarletAmulet(LivingEntity entity, List<ItemStack> equipped) {
        // Entities without a max-health attribute are skipped.
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return;
        }
        boolean shouldHave = isEquipped(equipped, ModItems.SCARLET_AMULET.get());
        boolean has = instance.m_22111_(SCARLET_AMULET_MODIFIER_ID) != null;
        if (shouldHave && !has) {
            // MULTIPLY_BASE scales the base value only: base 20 gives +2 max health, whatever
            // other modifiers exist.
            instance.m_22125_(new AttributeModifier(SCARLET_AMULET_MODIFIER_ID,
                    "touhou_maid_eat_properly:scarlet_amulet",
                    SCARLET_AMULET_MAX_HEALTH_PERCENT, AttributeModifier.Operation.MULTIPLY_BASE));
        } else if (!shouldHave && has) {
            instance.m_22120_(SCARLET_AMULET_MODIFIER_ID);
        }
    }

    // --- managed self-effects (Silver Bell Charm / Night Sparrow Wrapper) ------------
    //
    // Both keep a vanilla effect present while worn through the refresh path below,
    // and remove it once unequipped — see TrinketManagedEffectPolicy.

    private static void tickNightSparrowWrapper(Player player, List<ItemStack> equipped) {
        // Player-only; maids never tick this trinket, so the Night Sparrow set only ever holds
        // player UUIDs.
        tickManagedEffect(player, isEquipped(equipped, ModItems.NIGHT_SPARROW_WRAPPER.get()),
                NIGHT_SPARROW_PROVIDING, MobEffects.f_19611_);
    }

    private static void tickSilverBellCharm(LivingEntity entity, List<ItemStack> equipped) {
        boolean wearing = isEquipped(equipped, ModItems.SILVER_BELL_CHARM.get());
        tickManagedEffect(entity, wearing, SILVER_BELL_PROVIDING, MobEffects.f_19596_);
        tickSilverBellWalkChime(entity, wearing);
    }

    /**
     * A chime on the wearer's own footsteps. See the field declarations above for the
     * cadence rules.
     */
    private static void tickSilverBellWalkChime(LivingEntity entity, boolean wearing) {
        UUID id = entity.m_20148_();
        if (!wearing) {
            // Same reset happens while the wearer sits still; the cooldown only counts down while
            // worn.
            SILVER_BELL_CHIME_COOLDOWN.remove(id); // re-equip starts a fresh interval, not a stale one
            return;
        }

        int cooldown = SILVER_BELL_CHIME_COOLDOWN.getOrDefault(id, 0);
        if (cooldown > 0) {
            // Counts down once per tick whether or not the wearer moves, so a chime can come as
            // soon as motion resumes after the interval.
            SILVER_BELL_CHIME_COOLDOWN.put(id, cooldown - 1);
            return;
        }

        if (!entity.m_20096_()) {
            return; // airborne: no chime until back on the ground
        }
        // Horizontal speed only, so falling or jumping doesn't count as movement.
        double moveSq = entity.m_20184_().m_165925_();
        // 0.0009 squared is 0.03 blocks per tick.
        if (moveSq < SILVER_BELL_MOVE_THRESHOLD_SQ) {
            return; // standing still -- no chime
        }

        // Pitch varies randomly between 0.95 and 1.05 so repeated chimes don't sound identical.
        float pitch = 0.95F + entity.m_217043_().m_188501_() * 0.10F;
        // A null player source means the sound is sent to everyone nearby, including the wearer.
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                ModSounds.SILVER_BELL_CHIME.get(), SoundSource.PLAYERS, 0.4F, pitch);
        // Cooldown is set only after an actual chime, so the 200-tick interval runs from the last
        // chime.
        SILVER_BELL_CHIME_COOLDOWN.put(id, SILVER_BELL_CHIME_INTERVAL_TICKS);
    }

    /**
     * Drives one managed-effect trinket (see {@link TrinketManagedEffectPolicy}):
     * refreshes the effect while worn, removes it once unequipped if this trinket was
     * providing it, and tracks whether it is providing.
     */
    private static void tickManagedEffect(LivingEntity entity, boolean equippedNow, Set<UUID> providing, MobEffect effect) {
        UUID id = entity.m_20148_();
        TrinketManagedEffectPolicy.Tick tick =
                TrinketManagedEffectPolicy.decide(equippedNow, providing.contains(id));

        // Clearing comes before providing; decide never returns both as true, so an effect is
        // never added and removed in the same tick.
        if (tick.clear()) {
            // This removes the whole effect, including an instance that came from somewhere else,
            // but only on the first tick after unequipping.
            entity.m_21195_(effect);
        }
        if (tick.provide()) {
            refreshTrinketEffect(entity, effect);
        }
        if (tick.providingAfter()) {
            providing.add(id);
        } else {
            providing.remove(id);
        }
    }

    /** Applies an ambient, particle-free effect with a fixed refresh duration, but only
     *  when the current one is missing or within
     *  {@link #TRINKET_EFFECT_REFRESH_THRESHOLD_TICKS} of expiring — an existing instance
     *  with more time left is left alone. */
    private static void refreshTrinketEffect(LivingEntity entity, MobEffect effect) {
        MobEffectInstance current = entity.m_21124_(effect);
        if (current == null || current.m_19557_() <= TRINKET_EFFECT_REFRESH_THRESHOLD_TICKS) {
            // Ambient, no particles, icon shown.
            entity.m_7292_(new MobEffectInstance(effect, TRINKET_EFFECT_REFRESH_DURATION_TICKS, 0, true, false, true));
        }
    }

    // --- Onsen Manju Bag: freezing immunity ------------------------------------------
    //
    // Freezing damage (the is_freezing damage type tag) is cancelled in #onLivingAttack,
    // and accrued frozen ticks are cleared every tick here.

    private static void tickOnsenManjuBag(LivingEntity entity, List<ItemStack> equipped) {
        if (!isEquipped(equipped, ModItems.ONSEN_MANJU_BAG.get())) {
            return;
        }
        // Only writes when frozen ticks are non-zero, so the entity isn't touched every tick.
        if (entity.m_146888_() > 0) {
            entity.m_146917_(0);
        }
    }

    // --- incoming-damage transforms --------------------------------------------------

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        List<ItemStack> equipped = equippedOf(entity);
        if (equipped.isEmpty()) {
            return;
        }
        DamageSource source = event.getSource();

        // Checked before the keepsake so freezing damage is cancelled regardless of who the
        // attacker is.
        if (isEquipped(equipped, ModItems.ONSEN_MANJU_BAG.get())
                && source.m_269533_(DamageTypeTags.f_268419_)) {
            event.setCanceled(true);
            return;
        }

        if (isEquipped(equipped, ModItems.LAKE_FAIRY_KEEPSAKE.get())) {
            // The causing entity, not the direct one, so damage from fairies' projectiles is
            // cancelled too.
            Entity attacker = source.m_7639_();
            if (attacker instanceof EntityFairy) {
                event.setCanceled(true);
            } else if (attacker != null && ModList.get().isLoaded("youkaishomecoming")
                    && YoukaiHomecomingCompat.isSuppressedAttacker(attacker)) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Lake Fairy Keepsake: fairies never choose this wearer as a target.
     */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof EntityFairy)) {
            return;
        }
        LivingEntity target = event.getNewTarget();
        // Only server-side targets are checked; a null target means dropping a target, which is
        // never blocked.
        if (target == null || target.m_9236_().m_5776_()) {
            return;
        }
        if (isEquipped(equippedOf(target), ModItems.LAKE_FAIRY_KEEPSAKE.get())) {
            event.setCanceled(true);
        }
    }

    // --- Sobering Raisin: harmful effects applied at half duration -------------------

    @SubscribeEvent
    public static void onMobEffectAdded(MobEffectEvent.Applicable event) {
        if (halvingInProgress) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        MobEffectInstance instance = event.getEffectInstance();
        if (instance.m_19544_().m_19483_() != MobEffectCategory.HARMFUL) {
            return;
        }
        if (!isEquipped(equippedOf(entity), ModItems.SOBERING_RAISIN.get())) {
            return;
        }
        // Nothing to shorten (e.g. zero or infinite duration)
        int halvedDuration = instance.m_19557_() / 2;
        // Zero duration halves to itself, and a negative duration halves to a larger value; either
        // way it stops here.
        if (halvedDuration >= instance.m_19557_()) {
            return;
        }
        // The guard is a single static flag, so this relies on effect events firing one at a time
        // on the server thread.
        halvingInProgress = true;
        // The effect as granted is refused; the halved one below takes its place.
        event.setResult(Event.Result.DENY);
        try {
            // Vanilla never shortens an effect the entity already has, so we clear it first
            // to guarantee the replacement really takes. Ambient/particles/icon are
            // preserved from the instance that was just granted.
            entity.m_21195_(instance.m_19544_());
            if (halvedDuration > 0) {
                entity.m_7292_(new MobEffectInstance(instance.m_19544_(), halvedDuration,
                        instance.m_19564_(), instance.m_19571_(), instance.m_19572_(),
                        instance.m_19575_()));
            }
        } finally {
            // Reset in finally so an exception during the re-add can't leave every later effect
            // unhalved.
            halvingInProgress = false;
        }
    }

    // --- small helpers ---------------------------------------------------------------

    private static int countEquipped(List<ItemStack> equipped, Item item) {
        int count = 0;
        for (ItemStack stack : equipped) {
            // Empty stacks are skipped; every matching stack counts as one copy no matter its
            // stack size.
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                count++;
            }
        }
        return count;
    }

    private static boolean isEquipped(List<ItemStack> equipped, Item item) {
        return countEquipped(equipped, item) > 0;
    }

    private static CompoundTag buffRoot(LivingEntity entity) {
        CompoundTag persistent = entity.getPersistentData();
        // If ROOT exists but isn't a compound, it gets replaced by an empty one.
        if (!persistent.m_128425_(ROOT, Tag.TAG_COMPOUND)) {
            persistent.m_128365_(ROOT, new CompoundTag());
        }
        return persistent.m_128469_(ROOT);
    }
}
