package app.flight

import androidx.lifecycle.d1_2
import app.flightdata.FlightEntity

class FlightTimingsViewModel : d1_2() {
    /**
     * Starts null and holds a FlightEntity, not a FlightTimings.
     */
    var flightTimings: FlightEntity? = null
}
