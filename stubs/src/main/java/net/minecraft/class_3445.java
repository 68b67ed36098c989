// Stand-in for Minecraft's Stat (intermediary class_3445), for the stand-in host in stubs/.
package net.minecraft;

/** One statistic; its value lives in each player's stat handler. */
public final class class_3445<T> {
    class_3445() {
    }
}
