// Stand-in for Minecraft's Equipment (intermediary class_5151), for the stand-in host in stubs/.
package net.minecraft;

/** An item worn in an equipment slot. */
public interface class_5151 {
    /** getSlotType */
    class_1304 method_7685();
}
