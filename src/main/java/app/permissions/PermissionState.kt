package app.permissions

/**
 * Where a permission request flow stands. It starts at [First], or at [Rationale] when the screen
 * explains the request first; each answer from the system moves it one step on, to [Requested]
 * and then [Denied].
 */
sealed class PermissionState {
    data object First : PermissionState()
    data object Rationale : PermissionState()
    data object Requested : PermissionState()
    data object Denied : PermissionState()

    fun nextState(): PermissionState = when (this) {
        First, Rationale -> Requested
        Requested, Denied -> Denied
    }

    /** Nothing was asked of the system yet, so the explanation comes first. */
    fun isFirstRequest(): Boolean = this == First || this == Rationale

    /** The system may still be asked; after a denial it is not asked again. */
    fun canRequest(): Boolean = this != Denied

    fun isPermanentlyDenied(): Boolean = this == Denied
}
