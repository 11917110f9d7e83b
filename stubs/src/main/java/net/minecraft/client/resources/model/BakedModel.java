// Stand-in for Minecraft's baked model; carries only the name it was baked under.
package net.minecraft.client.resources.model;

public interface BakedModel {

    /** Stand-in harness: the model location this model was baked from, e.g. "ns:path#inventory". */
    String location();
}
