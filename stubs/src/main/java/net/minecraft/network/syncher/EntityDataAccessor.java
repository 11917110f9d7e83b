// Stand-in for Minecraft's synced-data key: an id within the entity class.
package net.minecraft.network.syncher;

/**
 * Unlike Minecraft's, two accessors with the same id are not equal here.
 */
public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    /** getId */
    public int m_135015_() {
        return id;
    }
}
