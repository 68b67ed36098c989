// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), for the stand-in host in stubs/.
package net.minecraft;

/** Empty holder handed to command registration; the mod's commands look nothing up in it. */
public class class_7157 {
}
