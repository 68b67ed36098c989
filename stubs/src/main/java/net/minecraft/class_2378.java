// Stand-in for Minecraft's Registry (intermediary class_2378), for the stand-in host in stubs/.
package net.minecraft;

public interface class_2378<T> {
    /** get: the entry with that id, or null (a defaulted registry answers its default) */
    T method_10223(class_2960 id);

    /** getId: the entry's id, or null (a defaulted registry answers its default id) */
    class_2960 method_10221(T value);

    /** register */
    static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T entry) {
        ((class_2370<? super T>) registry).standinAdd(id, entry);
        return entry;
    }
}
