/*
 * A ViewModel that holds flight data, which stays null until a caller assigns it.
 */
package galsatia.pgs.com.galsatia.features.flights

import androidx.lifecycle.ViewModel
import flight.FlightData

class FlightsViewModel : ViewModel() {

    var flightData: FlightData? = null

}
