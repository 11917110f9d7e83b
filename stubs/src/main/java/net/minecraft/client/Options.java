// Stand-in for Minecraft's client options; only the inventory key binding.
package net.minecraft.client;

public class Options {

    /** The inventory key, E (GLFW key code 69) by default. */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
}
