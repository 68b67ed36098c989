// Stand-in for Minecraft's HitResult (intermediary class_239), for the stand-in host in stubs/.
package net.minecraft;

public abstract class class_239 {
    private static final class_239 MISS = new class_239() {
        @Override
        public class_240 method_17783() {
            return class_240.field_1333;
        }
    };

    /** getType */
    public abstract class_240 method_17783();

    /** Stub-only: the crosshair target when it points at nothing (the game's missed block hit). */
    public static class_239 standinMiss() {
        return MISS;
    }

    /** Type */
    public enum class_240 {
        /** MISS */
        field_1333,
        /** ENTITY */
        field_1331
    }
}
