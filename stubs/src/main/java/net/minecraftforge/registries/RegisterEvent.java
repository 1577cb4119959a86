// Stand-in for Forge's RegisterEvent (the host is not served here): posted once on each mod bus by ModLoader.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Registration time: every DeferredRegister on the bus creates and registers its entries. */
public class RegisterEvent extends Event {
}
