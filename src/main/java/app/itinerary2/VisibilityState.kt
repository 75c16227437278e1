/*
 * Names four exclusive states a control can be in, from disabled to gone.
 */
package app.itinerary2

sealed class VisibilityState {
    data object Disabled : VisibilityState()
    data object InProgress : VisibilityState()
    data object Enabled : VisibilityState()
    data object Gone : VisibilityState()
}
