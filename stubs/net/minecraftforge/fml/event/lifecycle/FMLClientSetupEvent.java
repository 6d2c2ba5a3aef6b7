// Stand-in for FML's FMLClientSetupEvent, posted on the mod bus when the client starts.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
