/*
 * Forwards a present update with its form to onLoginResult. A null update skips the call, and a
 * null form then throws.
 */
package galsatia.pgs.com.galsatia.features.login

import app.booking.FinishedForm
import app.stays.ItineraryResult

private suspend fun LoginViewModel.invokeWith(stateUpdate: ItineraryResult.Found?,form:FinishedForm?) {
        stateUpdate?.let {
            onLoginResult(it,form!!)
        }
    }
