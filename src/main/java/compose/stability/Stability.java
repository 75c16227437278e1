/*
 * Three stability states; allValues() builds a fresh array of them in declaration order.
 */
package compose.stability;

public enum Stability {
	STABLE,
	FIR_UNSTABLE,
	IR_UNSTABLE;

	Stability() {
	}

	public static final Stability[] allValues() {
		return new Stability[]{STABLE, FIR_UNSTABLE, IR_UNSTABLE};
	}
}
