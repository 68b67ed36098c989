// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304), for the stand-in host in stubs/.
package net.minecraft;

public enum class_1304 {
    /** MAINHAND */
    field_6173,
    /** HEAD */
    field_6169
}
