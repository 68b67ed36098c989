// Stand-in for Minecraft's Text (intermediary class_2561), for the stand-in host in stubs/.
package net.minecraft;

import com.mojang.brigadier.Message;

import java.util.List;

public interface class_2561 extends Message, class_5348 {
    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** literal */
    static class_5250 method_43470(String string) {
        return class_5250.standinLiteral(string);
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return class_5250.standinTranslatable(key, new Object[0]);
    }

    /** translatable with arguments (%s, %1$s) */
    static class_5250 method_43469(String key, Object... args) {
        return class_5250.standinTranslatable(key, args);
    }
}
