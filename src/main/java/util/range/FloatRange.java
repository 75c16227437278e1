/*
 * Closed float range from start to endInclusive. It counts as empty whenever start <= endInclusive
 * is false, which includes the case where either bound is NaN.
 */
package util.range;

import util.range.ComparableRange;

public final class FloatRange implements ComparableRange {
	public final float start;
	public final float endInclusive;

	public FloatRange(float start, float endInclusive) {
		this.start = start;
		this.endInclusive = endInclusive;
	}

	@Override
	public Float getEndInclusive() {
		return this.endInclusive;
	}

	@Override
	public Float getStart() {
		return this.start;
	}

	public boolean isEmpty() {
		return !(this.start <= this.endInclusive);
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof FloatRange) {
			// All empty ranges are equal whatever their bounds, so 3..1 equals 5..2. Otherwise
			// both bounds must match with ==.
			if(!this.isEmpty() || !((FloatRange)o).isEmpty()) {
				if(this.start != ((FloatRange)o).start || this.endInclusive != ((FloatRange)o).endInclusive) {
					return false;
				}
			}

			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Every empty range hashes to -1 so hashCode agrees with equals.
		return this.isEmpty() ? -1 : Float.valueOf(this.start).hashCode() * 31 + Float.valueOf(this.endInclusive).hashCode();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.start);
		builder.append("..");
		builder.append(this.endInclusive);
		return builder.toString();
	}
}
