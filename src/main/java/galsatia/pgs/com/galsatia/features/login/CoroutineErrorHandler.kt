/*
 * Turns any uncaught coroutine failure into a LoginFailed error carrying the itinerary id, then
 * hides progress. It writes the view model's errors and uiEvents values directly, and it sets the
 * error before it sends the hide event.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.event.ErrorEvent

class CoroutineErrorHandler(private val authViewModel: LoginViewModel,
                            private val itineraryId:String): AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        authViewModel.errors.value = ErrorEvent(null to LoginContract.SignInError.LoginFailed(exception, itineraryId))
        authViewModel.uiEvents.value = LoginUiEvent.HideProgress
    }
}
