package galsatia.presentation.com.galsatia.features.summary

/** The summary screen's title as SummaryViewModel last loaded it. */
sealed class SummaryState {
    data object Idle : SummaryState()

    data class Loaded(val title: String) : SummaryState()

    data class Error(val exception: Throwable) : SummaryState() {
        val message: String? get() = exception.message ?: exception.toString()
    }
}
