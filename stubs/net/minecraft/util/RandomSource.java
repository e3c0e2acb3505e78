// Stand-in for Minecraft's net.minecraft.util.RandomSource, not the real class: only what Summonity uses.
package net.minecraft.util;

import java.util.Random;

// A seeded java.util.Random behind the game's random interface.
public interface RandomSource {
    /**
     * The game's create() returns its own legacy random source, not a java.util.Random wrapper;
     * this stub's JavaRandom exists only here.
     */
    static RandomSource m_216327_() { return new JavaRandom(new Random().nextLong()); }      // create()
    static RandomSource m_216335_(long seed) { return new JavaRandom(seed); }                 // create(seed)

    void m_188584_(long seed);          // setSeed
    int m_188502_();                    // nextInt
    int m_188503_(int bound);           // nextInt(bound)
    long m_188505_();                   // nextLong
    boolean m_188499_();                // nextBoolean
    float m_188501_();                  // nextFloat
    double m_188500_();                 // nextDouble
    double m_188583_();                 // nextGaussian

    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(long seed) { random = new Random(seed); }

        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188502_() { return random.nextInt(); }
        public int m_188503_(int bound) {
            if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
            return random.nextInt(bound);
        }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
