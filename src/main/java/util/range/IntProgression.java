package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * Yields start, start+step and so on until next equals end exactly. For example, 1, 7, 3 gives 1,
 * 4, 7.
 */
public final class IntProgression extends IntIterator {
	public final int step;
	public final int end;
	public boolean hasNextElement;
	public int next;

	public IntProgression(int start, int end, int step) {
		this.step = step;
		this.end = end;
		// empty when the step points away from the end
		boolean hasElements;
		if(step > 0) {
			if(start <= end) {
				hasElements = true;
			} else {
				hasElements = false;
			}
		} else if(start >= end) {
			hasElements = true;
		} else {
			hasElements = false;
		}

		this.hasNextElement = hasElements;
		int first;
		if(this.hasNextElement) {
			first = start;
		} else {
			// An empty progression parks next at end with the flag cleared, so nextInt() throws straight
			// away.
			first = end;
		}

		this.next = first;
	}

	/**
	 * Once end is returned, no step is added, so next never moves past end. Any later call throws.
	 */
	@Override
	public int nextInt() {
		int value = this.next;
		if(value == this.end) {
			if(!this.hasNextElement) {
				throw new NoSuchElementException();
			}

			this.hasNextElement = false;
		} else {
			this.next += this.step;
		}

		return value;
	}

	@Override
	public boolean hasNext() {
		return this.hasNextElement;
	}
}
