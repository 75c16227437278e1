package galsatia.pgs.com.galsatia.features.login

/** What the login view model asks the login screen to do, and the sign-in errors it reports. */
object LoginContract {

    sealed class Navigation {
        data object NavigateToLoadNext : Navigation()
        data object NavigateToPasscode : Navigation()
        data object NavigateToEmail : Navigation()
        data object NavigateToPassword : Navigation()
        data object NavigateToAccountDetails : Navigation()
        data object NavigateToDates : Navigation()
        data class OpenInspirations(val operatorCode: String, val passcode: String?) : Navigation()
        data class OpenMain(val newlyLogged: Boolean, val autoOpeningRefCode: String?) : Navigation()
        data object OpenMainAfterFirstLogin : Navigation()
        data object Back : Navigation()
        data object Close : Navigation()
        data object Restart : Navigation()
        data object Finish : Navigation()
        data class ExternalAuth(val url: String, val provider: String) : Navigation()
    }

    /**
     * [cause] is what failed; the screen picks its message from the subtype, then from the cause.
     * The view model reports it through its error stream, which carries throwables.
     */
    sealed class SignInError(override val cause: Throwable) : Exception(cause) {
        data class NonAuth(override val cause: Throwable) : SignInError(cause)
        data class Network(override val cause: Throwable) : SignInError(cause)
        data class Welcome(override val cause: Throwable) : SignInError(cause)
        data class Cancelled(override val cause: Throwable) : SignInError(cause)
        /** [retryData] is the reference whose login failed; retrying logs in with it again. */
        data class LoginFailed(override val cause: Throwable, val retryData: String?) : SignInError(cause)
    }
}
