package galsatia.presentation.com.galsatia.features.summary

import app.summary.DaysModel

/** The summary's days as SummaryViewModel last loaded them. */
sealed class TripState {
    data class Loaded(val days: DaysModel = DaysModel()) : TripState()

    data class Error(val exception: Throwable) : TripState() {
        val message: String? get() = exception.message ?: exception.toString()
    }
}
