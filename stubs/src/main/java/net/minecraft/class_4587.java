// Stand-in for Minecraft's MatrixStack (intermediary class_4587), for the stand-in host in stubs/.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of 2D transforms; z is ignored, since the stand-in only draws flat GUI images.
 */
public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new AffineTransform());
    }

    /** push */
    public void method_22903() {
        stack.addLast(new AffineTransform(stack.getLast()));
    }

    /** pop */
    public void method_22909() {
        stack.removeLast();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        stack.getLast().translate(x, y);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        stack.getLast().scale(x, y);
    }

    /** Stub-only: a copy of the current transform, applied by the stand-in DrawContext. */
    public AffineTransform standinTransform() {
        return new AffineTransform(stack.getLast());
    }
}
