// Stand-in for Minecraft's synced-data serializers used by the mod.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
    };
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
