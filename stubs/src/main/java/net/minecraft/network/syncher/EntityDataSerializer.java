// Stand-in for Minecraft's synced-data serializer: only names a value type, as both sides share the entity here and nothing is sent.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
