// Stand-in for Minecraft's RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }
    static RandomSource create(long seed) { return new Simple(new Random(seed)); }
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();

    /**
     * This is backed by java.util.Random, which tolerates use from several threads, whereas
     * Minecraft's seeded source throws when threads share it.
     */
    final class Simple implements RandomSource {
        private final Random random;
        private Simple(Random random) { this.random = random; }
        @Override public int nextInt(int bound) { return this.random.nextInt(bound); }
        @Override public long nextLong() { return this.random.nextLong(); }
        @Override public boolean nextBoolean() { return this.random.nextBoolean(); }
        @Override public float nextFloat() { return this.random.nextFloat(); }
        @Override public double nextDouble() { return this.random.nextDouble(); }
    }
}
