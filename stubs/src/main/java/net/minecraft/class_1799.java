// Stand-in for Minecraft's ItemStack (intermediary class_1799), for the stand-in host in stubs/.
package net.minecraft;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;     // null only for EMPTY
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** isEmpty: EMPTY, air, or no items left */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getItem: air when empty */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        this.count = count;
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** copy */
    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
