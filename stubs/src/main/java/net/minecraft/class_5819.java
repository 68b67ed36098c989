// Stand-in for Minecraft's Random (intermediary class_5819), for the stand-in host in stubs/.
package net.minecraft;

public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        return new StandinRandom(new java.util.Random());
    }

    /** nextDouble */
    double method_43058();

    /** nextFloat */
    float method_43057();

    /** nextInt(bound) */
    int method_43048(int bound);
}

/** The stand-in Random, backed by java.util.Random. */
final class StandinRandom implements class_5819 {
    private final java.util.Random random;

    StandinRandom(java.util.Random random) {
        this.random = random;
    }

    @Override
    public double method_43058() {
        return random.nextDouble();
    }

    @Override
    public float method_43057() {
        return random.nextFloat();
    }

    @Override
    public int method_43048(int bound) {
        return random.nextInt(bound);
    }
}
