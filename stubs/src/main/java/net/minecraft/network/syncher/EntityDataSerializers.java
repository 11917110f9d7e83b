// Stand-in for Minecraft's synced-data serializers used by the mod.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.m_238095_(
            FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.of(
            FriendlyByteBuf::m_130055_, FriendlyByteBuf::m_130267_, ItemStack::m_41777_);

    private EntityDataSerializers() {
    }
}
