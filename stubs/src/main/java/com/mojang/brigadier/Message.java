// Stand-in for Brigadier's Message, for the stand-in host in stubs/.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
