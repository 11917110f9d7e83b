/*
 * Defines the food pool as every registered item that passes m_41472_ and whose m_41473_
 * properties carry no harmful effect per FoodPoolSafety, then narrows it by order books through
 * OrderBookIntersection.allowsAll on the item's registry id. Lists and random picks rescan the
 * whole item registry on every call, and ids convert between stacks and registry entries, with an
 * empty string or an empty stack meaning no item.
 */
package com.brinera.eatproperly.food;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class FoodPool {

    private FoodPool() {
    }

    public static List<Item> collectAvailableFoods() {
        List<Item> foods = new ArrayList<>();

        // Result order follows registry iteration, and collectFilteredFoods and pickRandom keep
        // that order.
        for (Item item : ForgeRegistries.ITEMS) {
            if (isPoolItem(item)) {
                foods.add(item);
            }
        }
        return foods;
    }

    public static boolean isPoolItem(Item item) {
        return item != null && item.m_41472_() && !FoodPoolSafety.hasHarmfulFoodEffect(item.m_41473_());
    }

    public static boolean isPoolItem(ItemStack stack) {
        return !stack.m_41619_() && isPoolItem(stack.m_41720_());
    }

    /** In the food pool and allowed by all given order books. */
    public static boolean isInEffectivePool(ItemStack stack, Collection<OrderBookSnapshot> books) {
        if (!isPoolItem(stack)) {
            return false;
        }
        String id = toId(stack);
        // An item with no registry id is never in the effective pool.
        return !id.isEmpty() && OrderBookIntersection.allowsAll(books, id);
    }

    public static ItemStack pickRandom(RandomSource random) {
        // An empty filter list means no order-book restriction.
        return pickRandom(random, List.of());
    }

    public static ItemStack pickRandom(RandomSource random, Collection<OrderBookSnapshot> filters) {
        List<Item> foods = collectFilteredFoods(filters);
        if (foods.isEmpty()) {
            return ItemStack.f_41583_;
        }

        // Returns a new stack of the chosen item; the result is empty only when no food passes the
        // filters.
        return new ItemStack(foods.get(random.m_188503_(foods.size())));
    }

    public static ItemStack pickRandom(RandomSource random, OrderBookSnapshot filter) {
        return pickRandom(random, filter == null ? List.of() : List.of(filter));
    }

    public static List<Item> collectFilteredFoods(Collection<OrderBookSnapshot> filters) {
        List<Item> foods = collectAvailableFoods();
        // A null or empty filter collection skips the id lookups and returns the full pool.
        if (filters == null || filters.isEmpty()) {
            return foods;
        }

        List<Item> filtered = new ArrayList<>(foods.size());
        for (Item item : foods) {
            String id = toId(new ItemStack(item));
            if (!id.isEmpty() && OrderBookIntersection.allowsAll(filters, id)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    public static List<Item> collectFilteredFoods(OrderBookSnapshot filter) {
        return collectFilteredFoods(filter == null ? List.of() : List.of(filter));
    }

    public static ItemStack fromId(String id) {
        if (id == null || id.isEmpty()) {
            return ItemStack.f_41583_;
        }
        // A null result, or an id that is not in the item registry, gives an empty stack instead
        // of calling getValue.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null || !ForgeRegistries.ITEMS.containsKey(rl)) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(ForgeRegistries.ITEMS.getValue(rl));
    }

    public static String toId(ItemStack stack) {
        if (stack.m_41619_()) {
            return "";
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "" : id.toString();
    }
}
