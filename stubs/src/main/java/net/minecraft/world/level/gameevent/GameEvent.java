// Stand-in for Minecraft's GameEvent: events that vibrations listen for.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** ENTITY_PLACE */
    public static final GameEvent f_157810_ = new GameEvent();
}
