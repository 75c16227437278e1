/*
 * Extends RgbColorSpace with the D65 illuminant and a fixed lower limit of -2 and upper limit of 2
 * for every component index; each override clamps the float inputs it uses to those limits before
 * working with them.
 */
package app.color;

import u1.u1_2;

/**
 * Color space whose components are clamped to the range [-2, 2].
 */
public final class ClampedRgbSpace extends RgbColorSpace {

     public ClampedRgbSpace(String name, int id) {
        super(name, Illuminants.INSTANCE.getD65(), id, null);
    }

    /**
     * Stores clamped r as raw float bits in the high 32 bits and clamped g in the low 32 bits; for
     * example r = 3.0f becomes 2.0f, so 0x40000000 lands in the upper word.
     */
    @Override
    public long packRgb(float r, float g, float b) {
        if (r < -2.0f) { r = -2.0f; } else if (r > 2.0f) { r = 2.0f; }
        if (g < -2.0f) { g = -2.0f; } else if (g > 2.0f) { g = 2.0f; }
        // The mask stops a negative g's sign extension from overwriting r's bits in the upper
        // word.
        return (long)Float.floatToRawIntBits(r) << 32 | Float.floatToRawIntBits(g) & 4294967295L;
    }

    /**
     * Returns -2 for any component index, matching the clamping done in the other overrides.
     */
    @Override
    public float getMinValue(int i) {
        return -2.0f;
    }

    @Override
    public float getMaxValue(int i) {
        return 2.0f;
    }

    /**
     * Clamps r, g and b to the range before delegating; alpha and the target space are passed
     * through unchanged.
     */
    @Override
    public long convert(float r, float g, float b, float alpha, RgbColorSpace colorSpace) {
        if (r < -2.0f) { r = -2.0f; } else if (r > 2.0f) { r = 2.0f; }
        if (g < -2.0f) { g = -2.0f; } else if (g > 2.0f) { g = 2.0f; }
        if (b < -2.0f) { b = -2.0f; } else if (b > 2.0f) { b = 2.0f; }
        return u1_2.a(r, g, b, alpha, colorSpace);
    }

    /**
     * Clamps only b and returns it: b = -5 yields -2, while b = 1.5 stays 1.5.
     */
    @Override
    public float clamp(float r, float g, float b) {
        if (b < -2.0f) { b = -2.0f; } else if (b > 2.0f) { b = 2.0f; }
        return b;
    }
}
