/*
 * Registers two MISC entity types in the touhou_maid_eat_properly namespace. wall_hang is built
 * from WallHangEntity with m_20699_(0.5F, 0.5F). floor_decor is built from FloorDecorEntity with
 * m_20699_(0.7F, 0.9F), which matches the 0.7-wide, 0.9-tall box that entity rebuilds each tick.
 * Both use m_20702_(10) and m_20717_(Integer.MAX_VALUE). The entities' own constructors reach
 * these types through WALL_HANG.get() and FLOOR_DECOR.get(), which resolve only after
 * registration.
 */
package com.brinera.eatproperly.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(
            ForgeRegistries.ENTITY_TYPES, "touhou_maid_eat_properly"
    );

    public static final RegistryObject<EntityType<WallHangEntity>> WALL_HANG = ENTITY_TYPES.register(
            "wall_hang",
            () -> EntityType.Builder.<WallHangEntity>m_20704_(WallHangEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(10)
                    .m_20717_(Integer.MAX_VALUE)
                    .m_20712_("touhou_maid_eat_properly:wall_hang")
    );

    public static final RegistryObject<EntityType<FloorDecorEntity>> FLOOR_DECOR = ENTITY_TYPES.register(
            "floor_decor",
            () -> EntityType.Builder.<FloorDecorEntity>m_20704_(FloorDecorEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.9F)
                    .m_20702_(10)
                    .m_20717_(Integer.MAX_VALUE)
                    .m_20712_("touhou_maid_eat_properly:floor_decor")
    );

    private ModEntities() {
    }
}
