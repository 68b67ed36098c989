// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922), for the stand-in host in stubs/.
package net.minecraft;

/** A registry whose lookups of unknown ids and values answer its default entry and id. */
public interface class_7922<T> extends class_2378<T> {
}
