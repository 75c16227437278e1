/*
 * Runs one sign-in attempt through itineraryLoginManager, between ShowProgress and HideProgress UI
 * events. On success it either navigates straight to Done when the user is already logged in, or
 * it hands the entry to onItineraryLogin. On failure it logs AUTH_FAILED and sends an Unknown
 * error event.
 */
package galsatia.pgs.com.galsatia.features.login

import auth.LoginCredentials
import common.Event
import app.itinerary3.ItineraryLoginManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

private suspend fun LoginViewModel.attemptLogin(
        method: SignInOption,
        loginCredentials: LoginCredentials,
    ) {
        // Only Google sign-ins log AUTH_START, while failures are logged for every method.
        if (method is SignInOption.GoogleSignInOption) {
            firebaseManager.logEvent(
                FirebaseManager.EventName.AUTH_START,
                FirebaseManager.ParamName.AUTH_PROVIDER to method.name
            )
        }
        uiEvents.send(LoginUiEvent.ShowProgress())
        itineraryLoginManager.login(loginCredentials, method).apply {
            onSuccess { res ->
                when (res) {
                    ItineraryLoginManager.LoginResult.AlreadyLogged -> {
                        navigationEvents.send(Event(LoginEvent.Navigate.Done))
                    }
                    is ItineraryLoginManager.LoginResult.ItineraryLogin -> {
                        onItineraryLogin(res.entry)
                    }
                }
            }

            exceptionOrNull()?.let {
                firebaseManager.logEvent(
                    FirebaseManager.EventName.AUTH_FAILED,
                    FirebaseManager.ParamName.AUTH_PROVIDER to method.name
                )
                errorEvents.send(Event(LoginEvent.Error.Unknown(it, null)))
            }
            // This line is reached after both the success branch and the failure branch, so
            // progress is hidden either way.
            uiEvents.send(LoginUiEvent.HideProgress)
        }
    }
