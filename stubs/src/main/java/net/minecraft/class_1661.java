// Stand-in for Minecraft's PlayerInventory (intermediary class_1661), for the stand-in host in stubs/.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 36 slots; a stack goes whole into the first empty one. */
public class class_1661 {
    private final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    class_1661() {
    }

    /** insertStack: moves the stack into the first empty slot (leaving the given stack empty); false when full */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (int slot = 0; slot < main.size(); slot++) {
            if (main.get(slot).method_7960()) {
                main.set(slot, stack.method_7972());
                stack.method_7934(stack.method_7947());
                return true;
            }
        }
        return false;
    }

    /** count: how many of the item the slots hold */
    public int method_18861(class_1792 item) {
        int count = 0;
        for (class_1799 stack : main) {
            if (stack.method_7909() == item) {
                count += stack.method_7947();
            }
        }
        return count;
    }
}
