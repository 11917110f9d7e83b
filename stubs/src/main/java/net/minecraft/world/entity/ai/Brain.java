// Stand-in for Minecraft's Brain: the mob's memories (walk target, look target, ...).
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /** getMemory */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) {
        // Any type reads; Minecraft throws for unregistered ones.
        return Optional.ofNullable((U) memories.get(type));
    }

    /** setMemory: a null value erases the memory. */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        if (value == null) {
            memories.remove(type);
        } else {
            memories.put(type, value);
        }
    }

    /** eraseMemory */
    public void m_21936_(MemoryModuleType<?> type) {
        memories.remove(type);
    }
}
