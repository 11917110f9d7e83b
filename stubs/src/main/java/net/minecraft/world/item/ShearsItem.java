// Stand-in for Minecraft's ShearsItem (only its type matters to the mod).
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
