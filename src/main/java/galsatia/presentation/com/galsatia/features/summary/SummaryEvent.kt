package galsatia.presentation.com.galsatia.features.summary

import app.summary.DayItem

/**
 * One-off screen actions; ShowDayDetails carries what the daily screen needs.
 */
sealed interface SummaryEvent {
    data class ShowDayDetails(
        val day: DayItem,
        val isHideDays: Boolean,
        val isHideDate: Boolean
    ) : SummaryEvent
}
