package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

/**
 * Yields start, start+step and so on until next equals end exactly. For example, 0, -6, -2 gives
 * 0, -2, -4, -6.
 */
public final class LongProgression extends LongIterator {
	public final long step;
	public final long end;
	public boolean hasNextElement;
	public long next;

	public LongProgression(long start, long end, long step) {
		this.step = step;
		this.end = end;
		// empty when the step points away from the end
		boolean hasElements;
		if(step > 0L) {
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
		long first;
		if(this.hasNextElement) {
			first = start;
		} else {
			// An empty progression parks next at end with the flag cleared, so nextLong() throws straight
			// away.
			first = end;
		}

		this.next = first;
	}

	/**
	 * Once end is returned, no step is added, so next never moves past end. Any later call throws.
	 */
	@Override
	public long nextLong() {
		long value = this.next;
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
