// Stand-in for Minecraft's net.minecraft.util.Mth, not the real class: only what Summonity uses.
package net.minecraft.util;

public final class Mth {

    private Mth() {}

    public static float m_14031_(float a) { return (float) Math.sin(a); }                      // sin
    public static float m_14089_(float a) { return (float) Math.cos(a); }                      // cos
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }             // atan2
    public static int m_14165_(double v) { return (int) Math.ceil(v); }                        // ceil
    public static int m_14167_(float v) { return (int) Math.ceil(v); }                         // ceil
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int floor(float v) { return (int) Math.floor(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }

    // clamp: below min gives min, otherwise at most max
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    // lerp(delta, start, end)
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    // wrapDegrees: into [-180, 180)
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static double wrapDegrees(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    // rotLerp: lerp along the shorter way round
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }

    // approachDegrees: turn from current toward target by at most maxStep degrees
    public static float m_14148_(float current, float target, float maxStep) {
        float diff = m_14177_(target - current);
        return current + m_14036_(diff, -maxStep, maxStep);
    }
}
