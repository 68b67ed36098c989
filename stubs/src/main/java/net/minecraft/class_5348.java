// Stand-in for Minecraft's StringVisitable (intermediary class_5348), for the stand-in host in stubs/.
package net.minecraft;

public interface class_5348 {
    String getString();
}
