/*
 * One day shown in the summary list, compared by value over all five fields.
 */
package app.summary

/**
 * number is private yet still part of equality, hash and text form; numberText is the value
 * DaysAdapter formats, and a null value hides the day number.
 */
class DayItem(
    val id: Long,
    val imagePath: String?,
    val label: String?,
    private val number: Int,
    val numberText: Int?,
) {
    override fun toString(): String {
        return "Day(id=$id, imagePath=$imagePath, label=$label, number=$number, numberText=$numberText)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DayItem) return false
        if (id != other.id) return false
        if (imagePath != other.imagePath) return false
        if (label != other.label) return false
        if (number != other.number) return false
        if (numberText != other.numberText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Null fields hash as 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + number.hashCode()
        result = 31 * result + (numberText?.hashCode() ?: 0)
        return result
    }
}
