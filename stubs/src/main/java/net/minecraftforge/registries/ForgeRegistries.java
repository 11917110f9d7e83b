// Stand-in for Forge's registries of game objects.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("sound_event", SoundEvents.class, SoundEvent.class);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("mob_effect", MobEffects.class, MobEffect.class);
    /**
     * With no holder class, these registries start empty, whereas Forge's also hold the game's own
     * entity types, menu types and recipe serializers.
     */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("entity_type", null, null);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", Items.class, Item.class);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>("menu", null, null);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>("recipe_serializer", null, null);
    /** Real Forge leaves creative tabs to the game's registry (Registries.CREATIVE_MODE_TAB); it is kept here. */
    static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>("creative_mode_tab", null, null);

    /** Every registry, in the order the loader fires their RegisterEvents (the game's order). */
    public static final List<IForgeRegistry<?>> ALL = List.of(
            SOUND_EVENTS, MOB_EFFECTS, ENTITY_TYPES, ITEMS, MENU_TYPES, RECIPE_SERIALIZERS, CREATIVE_MODE_TABS);

    private ForgeRegistries() {
    }
}
