/*
 * Holds a chromaticity as x and y; the three- and four-argument constructors turn XYZ values into
 * x and y by dividing by a total, and equality compares the pair through Float.compare.
 */
package app.color;

public final class WhitePoint {
    public final float x;
    public final float y;

    public WhitePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Example: X = 2, Y = 3, Z = 5 gives t = 10 and the point (0.2, 0.3).
     */
    public WhitePoint(float x, float y, float z) {
        this(x, y, z, x + y + z);
    }

    /**
     * With t = 0 the float division yields infinite or NaN coordinates rather than an exception.
     */
    public WhitePoint(float x, float y, float z, float t) {
        this(x / t, y / t);
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    // XYZ values of this chromaticity, normalized to Y = 1
    public final float[] toXyz() {
        float x = this.x;
        float y = this.y;
        // For (0.2, 0.3) this gives about [0.667, 1, 1.667]; y = 0 makes the first and last
        // entries non-finite.
        return new float[] {x / y, 1.0f, ((1.0f - x) - y) / y};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WhitePoint)) {
            return false;
        }
        WhitePoint that = (WhitePoint) o;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, consistent
        // with Float.hashCode in hashCode.
        return Float.compare(this.x, that.x) == 0 && Float.compare(this.y, that.y) == 0;
    }

    @Override
    public int hashCode() {
        return (Float.hashCode(this.x) * 31) + Float.hashCode(this.y);
    }

    @Override
    public String toString() {
        return "WhitePoint(x=" + this.x + ", y=" + this.y + ")";
    }
}
