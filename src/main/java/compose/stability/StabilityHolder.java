/*
 * Contract for a type that exposes a stability key as a string.
 */
package compose.stability;

public interface StabilityHolder extends ym.y0_2 {
	String getStabilityKey();
}
