// Stand-in for Minecraft's PlayerEntityModel (intermediary class_591), for the stand-in host in stubs/.
package net.minecraft;

/** The player model's right arm and sleeve (the game declares rightArm in BipedEntityModel). */
public class class_591<T extends class_1309> {
    /** rightArm */
    public final class_630 field_3401 = new class_630();
    /** rightSleeve */
    public final class_630 field_3486 = new class_630();

    /** setAngles: the right arm swings with the walk, and its sleeve follows it. */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3401.field_3654 = (float) Math.cos(limbAngle * 0.6662F + Math.PI) * limbDistance;
        field_3486.field_3654 = field_3401.field_3654;
    }
}
