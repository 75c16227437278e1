/*
 * Two origins, SOURCE and BINARY; allValues() returns a new array on each call.
 */
package metadata.model;

public enum Origin {
	SOURCE,
	BINARY;

	Origin() {
	}

	public static final Origin[] allValues() {
		return new Origin[]{SOURCE, BINARY};
	}
}
