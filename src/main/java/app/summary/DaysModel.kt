/*
 * Carries the days for the summary list, flags for hiding day numbers and dates, and an optional
 * language tag, compared by value over all four fields.
 */
package app.summary

import java.util.Locale

/**
 * The defaults give no days, with day numbers hidden and dates shown.
 */
class DaysModel(val days: List<DayItem> = emptyList(),
                val isHideDays: Boolean = true,
                val isHideDate: Boolean = false,
                private val language: String? = null) {
    override fun toString(): String {
        return "Days(days=$days, isHideDays=$isHideDays, isHideDate=$isHideDate, language=$language)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DaysModel) return false
        if (days != other.days) return false
        if (isHideDays != other.isHideDays) return false
        if (isHideDate != other.isHideDate) return false
        if (language != other.language) return false
        return true
    }

    override fun hashCode(): Int {
        var result = days.hashCode()
        result = 31 * result + isHideDays.hashCode()
        result = 31 * result + isHideDate.hashCode()
        result = 31 * result + (language?.hashCode() ?: 0)
        return result
    }

    /**
     * A language tag such as fr-CA picks that locale; a null language falls back to the device
     * default.
     */
    fun getLocale(): Locale {
        if (language != null) {
            val locale = Locale.forLanguageTag(language)
            if (locale != null) return locale
        }

        return Locale.getDefault()
    }
}
