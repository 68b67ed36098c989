// Stand-in for Fabric API's KeyBindingHelper, for the stand-in host in stubs/.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> KEY_BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        KEY_BINDINGS.add(keyBinding);
        return keyBinding;
    }

    /** Stub-only: the bindings registered so far, in order, for the host to press. */
    public static List<class_304> standinKeyBindings() {
        return Collections.unmodifiableList(KEY_BINDINGS);
    }
}
