/*
 * Holds the state of the send-email flow, which starts Idle and is exposed read-only through
 * stateFlow. sendEmail sets Loading and reads the current itinerary. It then passes the
 * itinerary's tripId as the booking code, with the email, to fetchStatus, and ends in Sent or
 * Error.
 */
package app.itinerary.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.itinerary.status.StatusRepository
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ItineraryViewModel(
    private val appItineraryRepository: StatusRepository,
    private val itineraryRepository: ItinerarySyncManager,
) : ViewModel() {

    private val state: MutableStateFlow<EmailState> = MutableStateFlow(EmailState.Idle)
    val stateFlow: StateFlow<EmailState> = state.asStateFlow()

    fun sendEmail(email: String) {
        viewModelScope.launch {
            // Loading is set before the itinerary lookup, so the UI shows progress across both
            // suspending steps.
            state.update { EmailState.Loading }

            val itinerary = itineraryRepository.getItineraryOrNull()
            // Without an itinerary there is no booking code to share, so the request is skipped and
            // a generic error shown.
            if (itinerary == null) {
                state.update { EmailState.Error(StyleIds.genericError) }
                return@launch
            }

            val result = appItineraryRepository.fetchStatus(
                bookingCode = itinerary.tripId,
                email = email
            )

            // Exactly one of the two handlers runs, so every call that reaches fetchStatus ends in
            // either Sent, carrying the entered address, or Error.
            result.onSuccess {
                state.update { EmailState.Sent(email) }
            }

            result.onFailure {
                state.update { EmailState.Error(StyleIds.genericError) }
            }
        }
    }

    companion object
}
