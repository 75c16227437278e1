/*
 * Holds the Int flags 0, 1 and 2. flagOf returns its argument unchanged, and flagEquals compares
 * with ==.
 */
package ui.state

@PublishedApi
internal abstract class Flags {
    companion object {
        val FLAG_ZERO = flagOf(0)
        val FLAG_ONE = flagOf(1)
        val FLAG_TWO = flagOf(2)

        fun flagOf(value: Int) = value
        fun flagEquals(a: Int, b: Int) = (a == b)
    }
}
