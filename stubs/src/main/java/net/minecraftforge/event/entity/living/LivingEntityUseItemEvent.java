// Stand-in for Forge's item-use events of living entities; Finish fires when eating or drinking ends.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;

    private LivingEntityUseItemEvent(LivingEntity entity, ItemStack item) {
        super(entity);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** {@code item} is a copy of the stack before use; {@code result} is what ends up in the hand. */
    public static class Finish extends LivingEntityUseItemEvent {
        private final ItemStack result;

        /**
         * duration is dropped and result fixed; Forge has setResultStack.
         */
        public Finish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
            super(entity, item);
            this.result = result;
        }

        public ItemStack getResultStack() {
            return result;
        }
    }
}
