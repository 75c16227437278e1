/*
 * Holds a FlightEntity for a screen, null until something assigns it.
 */
package app.flight

import androidx.lifecycle.ViewModel

class FlightTimingsViewModel : ViewModel() {
    var flightTimings: FlightEntity? = null
}
