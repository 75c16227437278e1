package app.itinerary.viewmodel

/** Where sending the itinerary to an e-mail address stands. */
sealed class EmailState {
    data object Idle : EmailState()
    data object Loading : EmailState()
    data class Sent(val email: String) : EmailState()
    data class Error(val messageRes: Int) : EmailState()
}
