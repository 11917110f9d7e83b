// Stand-in for Minecraft's synced entity data: defined values per accessor, with change callbacks.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

/**
 * Both sides share the same entity in this single JVM, so values are only stored; setting a
 * different value tells the entity (onSyncedDataUpdated) as the client would be told.
 */
public class SynchedEntityData {
    private static final Map<Class<? extends Entity>, Integer> ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id of the class, after those of its superclasses. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type,
            EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(type)) {
            id = ID_POOL.get(type) + 1;
        } else {
            int parentId = 0;
            Class<?> current = type;
            while (current != Entity.class && current != null) {
                current = current.getSuperclass();
                if (ID_POOL.containsKey(current)) {
                    parentId = ID_POOL.get(current) + 1;
                    break;
                }
            }
            id = parentId;
        }
        // No upper bound in this stub; Minecraft throws IllegalArgumentException for an id above
        // 254.
        ID_POOL.put(type, id);
        return new EntityDataAccessor<>(id);
    }

    /** define: the initial value; defining an id twice is an error. */
    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (values.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        values.put(id, value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        int id = accessor.m_135015_();
        if (!values.containsKey(id)) {
            throw new IllegalArgumentException("Unknown data id " + id + " for " + entity);
        }
        return (T) values.get(id);
    }

    /** set: stores a changed value and calls the entity's onSyncedDataUpdated. */
    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        Object old = m_135370_(accessor);
        if (!Objects.equals(old, value)) {
            values.put(accessor.m_135015_(), value);
            entity.m_7350_(accessor);
        }
    }
}
