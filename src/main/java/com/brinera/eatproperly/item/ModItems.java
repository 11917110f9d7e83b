/*
 * Declares the item DeferredRegister and every item as a lazily built RegistryObject with
 * m_41487_(1) properties. The reward, rewardCustom and rewardEdible helpers register an item and
 * append it to REWARD_ITEMS during static initialization, so the list's order is the textual field
 * order and ModCreativeTabs shows rewards in that order. REWARD_ITEMS is initialized above every
 * reward field; static fields initialize top to bottom, so a reward field placed above it would
 * call add on null.
 */
package com.brinera.eatproperly.item;

import com.brinera.eatproperly.effect.ModEffects;
import com.brinera.eatproperly.item.reward.BoundLunchboxItem;
import com.brinera.eatproperly.item.reward.BoundRewardItem;
import com.brinera.eatproperly.item.reward.DualLunchboxItem;
import com.brinera.eatproperly.item.reward.EdibleBoundRewardItem;
import com.brinera.eatproperly.item.reward.ExtraMealPermitItem;
import com.brinera.eatproperly.item.reward.FloorDecorRewardItem;
import com.brinera.eatproperly.item.reward.HandwrittenLetterItem;
import com.brinera.eatproperly.item.reward.HypnosisNoteItem;
import com.brinera.eatproperly.item.reward.MealBellItem;
import com.brinera.eatproperly.item.reward.WallHangRewardItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 物品注册：便当盒、食谱、食物许可、额外用餐令、催眠笔记以及全部奖励物品。
 */
public final class ModItems {

    /**
     * Uses the same namespace literal as ModCreativeTabs.TABS and as the tooltip translation keys.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS, "touhou_maid_eat_properly");

    // 所有奖励物品的 RegistryObject，由 reward() / rewardCustom() / rewardEdible() 注册时自动收集；
    // 创造模式标签页遍历此列表。
    public static final List<RegistryObject<Item>> REWARD_ITEMS = new ArrayList<>();

    /**
     * Suppliers like this one run when Forge fires item registration, not when the field is set,
     * so only the RegistryObject exists at class initialization.
     */
    public static final RegistryObject<Item> LUNCHBOX = ITEMS.register(
            "lunchbox",
            () -> new LunchboxItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> ORDER_BOOK = ITEMS.register(
            "order_book",
            () -> new OrderBookItem(new Item.Properties().m_41487_(1))
    );

    public static final RegistryObject<Item> FOOD_PERMIT = ITEMS.register(
            "food_permit",
            () -> new FoodPermitItem(new Item.Properties().m_41487_(1))
    );

    // ===== 奖励物品 =====
    public static final RegistryObject<Item> FORGET_ME_NOT_BOUQUET = reward("forget_me_not_bouquet", 2);
    /** 悬挂式装饰 */
    public static final RegistryObject<Item> PRAISE_CERTIFICATE =
            rewardCustom("praise_certificate", props -> new WallHangRewardItem(props, 2));
    /**
     * reward(id, 2) builds a BoundRewardItem with loreLineCount 2; each reward field is appended
     * to REWARD_ITEMS as its initializer runs.
     */
    public static final RegistryObject<Item> THANKS_NOTE_EMPTY_BOX = reward("thanks_note_empty_box", 2);
    public static final RegistryObject<Item> PAPER_CRANE = reward("paper_crane", 2);
    public static final RegistryObject<Item> MEAL_BELL =
            rewardCustom("meal_bell", props -> new MealBellItem(props, 2));
    /** 感谢糖 / 半块草莓蛋糕食用后留下的物品 */
    public static final RegistryObject<Item> CRUMPLED_CANDY_WRAPPER = reward("crumpled_candy_wrapper", 2);
    /**
     * The edible rewards name these remainder items through supplier lambdas, so the remainder is
     * looked up only when the item is built, after these RegistryObjects are registered.
     */
    public static final RegistryObject<Item> CAKE_NOTE = reward("cake_note", 2);
    /** 可食用，留下皱巴巴的糖纸 */
    public static final RegistryObject<Item> THANKS_CANDY =
            rewardEdible("thanks_candy", candyFoodProperties(), 2,
            () -> CRUMPLED_CANDY_WRAPPER.get());
    /** 可食用，留下蛋糕纸条 */
    public static final RegistryObject<Item> HALF_STRAWBERRY_CAKE =
            rewardEdible("half_strawberry_cake", cakeFoodProperties(), 2,
            () -> CAKE_NOTE.get());
    public static final RegistryObject<Item> FIELD_PHOTO = reward("field_photo", 2);
    /** 悬挂式装饰 */
    public static final RegistryObject<Item> BANNER_HONEST_BOSS =
            rewardCustom("banner_honest_boss", props -> new WallHangRewardItem(props, 2));
    public static final RegistryObject<Item> HEART_GEM = reward("heart_gem", 2);
    /**
     * The custom factory passes a loreLineCount of 5 to HandwrittenLetterItem instead of the 2
     * most rewards use.
     */
    public static final RegistryObject<Item> HANDWRITTEN_LETTER =
            rewardCustom("handwritten_letter", props -> new HandwrittenLetterItem(props, 5));
    public static final RegistryObject<Item> MOONLIGHT_SHARD = reward("moonlight_shard", 2);

    /**
     * The one-argument overload gives loreLineCount 1, the same as SILVER_BELL_CHARM's explicit 1.
     */
    public static final RegistryObject<Item> TWO_TONE_HAIR_TIE    = reward("two_tone_hair_tie");
    public static final RegistryObject<Item> EMBROIDERED_HANDKERCHIEF  = reward("embroidered_handkerchief", 2);
    public static final RegistryObject<Item> PAIRED_CUP = reward("paired_cup", 2);
    public static final RegistryObject<Item> UNOPENED_SOUVENIR = reward("unopened_souvenir");
    public static final RegistryObject<Item> PRESSED_DIARY_PAGE = reward("pressed_diary_page");

    /** 地上摆放的装饰 */
    public static final RegistryObject<Item> BLOCK_FIGURINE =
            rewardCustom("block_figurine", props -> new FloorDecorRewardItem(props, 2));

    public static final RegistryObject<Item> SILVER_BELL_CHARM    = reward("silver_bell_charm", 1);
    public static final RegistryObject<Item> WARM_AMULET          = reward("warm_amulet", 2);
    public static final RegistryObject<Item> ETERNAL_MEAL_TICKET  = reward("eternal_meal_ticket", 2);
    public static final RegistryObject<Item> HEART_KNOT           = reward("heart_knot", 2);
    public static final RegistryObject<Item> SUGAR_JAR            = reward("sugar_jar", 2);
    public static final RegistryObject<Item> UNNAMED_RING         = reward("unnamed_ring", 2);
    public static final RegistryObject<Item> PLAIN_POUCH          = reward("plain_pouch", 2);
    /**
     * Constructor references fit Function<Item.Properties, Item> only because these constructors
     * take just the properties.
     */
    public static final RegistryObject<Item> BOUND_LUNCHBOX       = rewardCustom("bound_lunchbox", BoundLunchboxItem::new);
    public static final RegistryObject<Item> DUAL_LUNCHBOX        = rewardCustom("dual_lunchbox", DualLunchboxItem::new);

    // 以下两件是常规物品，不加入 REWARD_ITEMS
    public static final RegistryObject<Item> EXTRA_MEAL_PERMIT = ITEMS.register(
            "extra_meal_permit",
            () -> new ExtraMealPermitItem(new Item.Properties().m_41487_(1))
    );
    /**
     * Registered directly rather than through a reward helper, so ModCreativeTabs adds these two
     * to the tab explicitly.
     */
    public static final RegistryObject<Item> HYPNOSIS_NOTE = ITEMS.register(
            "hypnosis_note",
            () -> new HypnosisNoteItem(new Item.Properties().m_41487_(1))
    );

    /**
     * Rewards declared after the two regular items are still appended, so they follow
     * DUAL_LUNCHBOX at the end of the list.
     */
    public static final RegistryObject<Item> HEART_SEASONING        = reward("heart_seasoning");
    public static final RegistryObject<Item> INSULATED_MEAL_BAG     = reward("insulated_meal_bag");
    public static final RegistryObject<Item> MOON_APPLE_CANDY       = reward("moon_apple_candy");
    public static final RegistryObject<Item> SCARLET_AMULET         = reward("scarlet_amulet");

    public static final RegistryObject<Item> NIGHT_SPARROW_WRAPPER  = reward("night_sparrow_wrapper");
    public static final RegistryObject<Item> SWEET_SOFT_CANDY       = reward("sweet_soft_candy");
    public static final RegistryObject<Item> ONSEN_MANJU_BAG        = reward("onsen_manju_bag");
    public static final RegistryObject<Item> SOBERING_RAISIN         = reward("sobering_raisin");
    public static final RegistryObject<Item> LAKE_FAIRY_KEEPSAKE     = reward("lake_fairy_keepsake");

    private ModItems() {}

    /** 默认 loreLineCount=1 的奖励物品。 */
    private static RegistryObject<Item> reward(String id) {
        return reward(id, 1);
    }
    private static RegistryObject<Item> reward(String id, int loreLineCount) {
        // The supplier captures loreLineCount, and the RegistryObject is added at once, so
        // REWARD_ITEMS is full before any item object is built.
        RegistryObject<Item> ro = ITEMS.register(id, () -> new BoundRewardItem(new Item.Properties().m_41487_(1), loreLineCount));
        REWARD_ITEMS.add(ro);
        return ro;
    }

    /** 自定义物品类工厂，用于需要特殊行为（如 WallHangRewardItem）的奖励物品。 */
    private static RegistryObject<Item> rewardCustom(String id, Function<Item.Properties, Item> factory) {
        // Each factory call gets its own new Properties with m_41487_(1).
        RegistryObject<Item> ro = ITEMS.register(id, () -> factory.apply(new Item.Properties().m_41487_(1)));
        REWARD_ITEMS.add(ro);
        return ro;
    }

    /** 可食用奖励物品工厂。 */
    private static RegistryObject<Item> rewardEdible(String id, FoodProperties food, int loreLineCount,
                                                    Supplier<? extends Item> remainder) {
        // The FoodProperties argument is built once during class initialization and passed in,
        // while its effect stays a supplier, so ModEffects.HAPPINESS is resolved only when eaten.
        RegistryObject<Item> ro = ITEMS.register(id, () -> new EdibleBoundRewardItem(new Item.Properties().m_41487_(1).m_41489_(food), loreLineCount, remainder));
        REWARD_ITEMS.add(ro);
        return ro;
    }

    /**
     * {@link #THANKS_CANDY} 的食物属性：营养 5，附带 12000 tick 的 HAPPINESS 效果，随时可食用。
     */
    private static FoodProperties candyFoodProperties() {
        // 12_000 ticks at the standard 20 ticks per second gives 600 seconds of HAPPINESS, and the
        // 1.0F chance applies it on every meal.
        return new FoodProperties.Builder()
                .m_38760_(5)            // 营养值
                .m_38758_(0.6F)         // 饱和度系数
                .effect(() -> new MobEffectInstance(ModEffects.HAPPINESS.get(), 12_000), 1.0F)
                .m_38765_()             // alwaysEdible：不用饿就能吃
                .m_38767_();
    }

    /**
     * {@link #HALF_STRAWBERRY_CAKE} 的食物属性：营养 10，附带 12000 tick 的 HAPPINESS 效果，随时可食用。
     */
    private static FoodProperties cakeFoodProperties() {
        // Same build as candyFoodProperties except nutrition: 10 here against 5, with the same
        // duration and chance.
        return new FoodProperties.Builder()
                .m_38760_(10)           // 营养值
                .m_38758_(0.6F)         // 饱和度系数
                .effect(() -> new MobEffectInstance(ModEffects.HAPPINESS.get(), 12_000), 1.0F)
                .m_38765_()             // alwaysEdible：不用饿就能吃
                .m_38767_();
    }

}
