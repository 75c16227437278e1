/*
 * Closed range contract exposing start and inclusive end as Comparable values.
 */
package util.range;

public interface ComparableRange {
	Comparable getEndInclusive();

	Comparable getStart();
}
