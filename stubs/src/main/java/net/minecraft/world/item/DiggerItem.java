// Stand-in for Minecraft's DiggerItem (only its type matters to the mod).
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
