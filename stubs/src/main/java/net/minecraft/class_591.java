// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591), for the stand-in host in stubs/.
package net.minecraft;

/** The player model's right arm and sleeve (the game declares rightArm in BipedEntityModel). */
public class class_591<T extends class_1309> {
    /** rightArm */
    public final class_630 field_3401 = new class_630();
    /** rightSleeve */
    public final class_630 field_3486 = new class_630();
}
