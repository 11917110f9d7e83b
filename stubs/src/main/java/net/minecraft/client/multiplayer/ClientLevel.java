// Stand-in for Minecraft's client level: the client's view of the server level, sharing its blocks and entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    /** Stand-in harness: a client-side level (f_46443_ true) showing what the server level holds. */
    public ClientLevel(Level serverLevel) {
        super(true, serverLevel);
    }

    public Iterable<Entity> m_104735_() {
        return this.entities();
    }
}
