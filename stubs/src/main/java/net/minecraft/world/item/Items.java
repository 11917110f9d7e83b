// Stand-in for Minecraft's item list: the items the mod names plus a few ordinary foods and one harmful food.
package net.minecraft.world.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;

/**
 * Registered by ForgeRegistries as minecraft:<plain field name>; the SRG-named fields are aliases
 * of the same objects.
 */
public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BOOK = new Item(new Item.Properties());
    public static final Item BOWL = new Item(new Item.Properties());
    public static final Item APPLE = food(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F));
    public static final Item BREAD = food(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F));
    public static final Item CARROT = food(new FoodProperties.Builder().m_38760_(3).m_38758_(0.6F));
    /**
     * Cooked beef and rotten flesh are built here without the game's meat() call.
     */
    public static final Item COOKED_BEEF = food(new FoodProperties.Builder().m_38760_(8).m_38758_(0.8F));
    public static final Item ROTTEN_FLESH = food(new FoodProperties.Builder().m_38760_(4).m_38758_(0.1F)
            .m_38762_(new MobEffectInstance(MobEffects.HUNGER, 600, 0), 0.8F));

    /** AIR */
    public static final Item f_41852_ = AIR;
    /** BOOK */
    public static final Item f_42517_ = BOOK;
    /** BOWL */
    public static final Item f_42399_ = BOWL;

    private Items() {
    }

    private static Item food(FoodProperties.Builder food) {
        return new Item(new Item.Properties().m_41489_(food.m_38767_()));
    }
}
