// Stand-in for Minecraft's SoundCategory (intermediary class_3419), for the stand-in host in stubs/.
package net.minecraft;

public enum class_3419 {
    /** NEUTRAL */
    field_15254,
    /** PLAYERS */
    field_15248
}
