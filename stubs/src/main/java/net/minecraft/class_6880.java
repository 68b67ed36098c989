// Stand-in for Minecraft's RegistryEntry (intermediary class_6880), for the stand-in host in stubs/.
package net.minecraft;

public interface class_6880<T> {
    /** value */
    T comp_349();

    /** Reference: an entry holding a registered value. */
    final class class_6883<T> implements class_6880<T> {
        private final T value;

        class_6883(T value) {
            this.value = value;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + value + "}";
        }
    }
}
