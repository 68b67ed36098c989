// Stand-in for Brigadier's CommandExceptionType, for the stand-in host in stubs/.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
