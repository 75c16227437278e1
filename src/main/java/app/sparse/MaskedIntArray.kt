package app.sparse

/**
 * Sparse integer array with a bitmask tracking which slots have been set.
 *
 * The bitmask is needed because a slot may legitimately be set to 0, so we can't use `0`
 * as the sentinel for "not set".
 *
 * The size of this class is currently bound to 10 fields.
 */
class MaskedIntArray {
    /**
     * Ten fixed slots; bit i of flags is set exactly when slot i has been put, so a stored 0 stays
     * distinguishable from unset.
     */
    private val slots = IntArray(10)
    private var flags = 0

    /**
     * Reads the raw slot without checking flags, so an unset slot reads as 0 here.
     */
    operator fun get(i: Int) = slots[i]

    /** Slot 1, or -1 if it is not set. */
    val hasSLOT_1: Int
        get() = if ((flags and (1 shl 1)) != 0) slots[1] else -1

    /** Slot 7, or 65535 if it is not set. */
    val hasSLOT_7: Int
        get() = if ((flags and (1 shl 7)) != 0) slots[7] else (1 shl 16) - 1


    /** Slot 4, or [Integer.MAX_VALUE] if it is not set. */
    val hasSLOT_4: Int
        get() = if ((flags and (1 shl 4)) != 0) slots[4] else Int.MAX_VALUE

    /** Slot 5, or [defVal] if it is not set. */
    fun getSlot5OrDefault(defVal: Int): Int = if ((flags and (1 shl 5)) != 0) slots[5] else defVal

    /** Returns `true` if the slot has been explicitly set in the int mask.  */
    fun has(key: Int): Boolean = (flags and (1 shl key)) != 0

    /**
     * Copies only slots set in from, overwriting ours; slots unset in from keep their current
     * value and flag.
     */
    fun putAll(from: MaskedIntArray) {
        for (i in 0..<10) {
            if (from.has(i)) {
                put(i, from[i])
            }
        }
    }

    /**
     * Sets a slot value, silently ignoring out-of-bounds indices.
     *
     * @param value the integer value to store
     * @param index the slot index (0-based)
     */
    fun put(index: Int, value: Int): MaskedIntArray {
        // Out-of-range indices are dropped, which also keeps the shift below inside the ten flag
        // bits.
        if (index in slots.indices) {
            this.flags = this.flags or (1 shl index)
            this.slots[index] = value
        }
        return this
    }


    /**
     * Counts set slots, not non-zero values: put(1, 0) then put(4, 9) gives 2.
     */
    fun count() = flags.countOneBits()

    companion object
}
