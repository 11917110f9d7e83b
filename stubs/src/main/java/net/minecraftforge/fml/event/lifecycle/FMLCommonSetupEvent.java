// Stand-in for FML's common setup event, posted on the mod bus after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
