package galsatia.pgs.com.galsatia.features.addemail

import app.stays.ItineraryResult

/** What the add-e-mail steps tell the screen: the code went out, then what the verified address opens. */
sealed class AddEmailEvent {
    sealed class Email : AddEmailEvent() {
        data object CodeSent : Email()
    }

    sealed class Code : AddEmailEvent() {
        /** The account's itinerary was logged in with the verified address. */
        data class ItineraryFound(val result: ItineraryResult.Found) : Code()
        /** No itinerary to log in: the one already open stays. */
        data object OpenItinerary : Code()
    }
}
