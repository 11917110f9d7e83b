// Stand-in for Minecraft's baked model; nothing is drawn, so it holds no quads.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
