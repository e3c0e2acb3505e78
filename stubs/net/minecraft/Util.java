// Stand-in for Minecraft's net.minecraft.Util, not the real class: only what Summonity uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class Util {
    private Util() {}

    // getMillis: a monotonic millisecond clock
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }

    // memoize: each input is computed once, later calls return the kept result
    public static <T, R> Function<T, R> m_143827_(Function<T, R> function) {
        Map<T, R> cache = new HashMap<>();
        return input -> {
            synchronized (cache) {
                if (cache.containsKey(input)) return cache.get(input);
            }
            R result = function.apply(input);
            synchronized (cache) {
                R old = cache.putIfAbsent(input, result);
                return old != null ? old : result;
            }
        };
    }
}
