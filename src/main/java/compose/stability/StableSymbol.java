/*
 * Interface joining StabilityOwner with one more parent; it adds no members.
 */
package compose.stability;

public interface StableSymbol extends ym.b_2, StabilityOwner {
}
