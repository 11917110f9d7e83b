// Stand-in for FML's record of which physical side is running.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by ModLoader.boot; a dedicated server until then. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
