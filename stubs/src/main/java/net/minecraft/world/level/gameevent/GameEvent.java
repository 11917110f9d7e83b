// Stand-in for Minecraft's GameEvent: named events that vibrations listen for.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** ENTITY_PLACE */
    public static final GameEvent f_157810_ = new GameEvent("entity_place");

    private final String name;

    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
