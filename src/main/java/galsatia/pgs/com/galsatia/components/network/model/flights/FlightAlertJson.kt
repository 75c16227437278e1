/*
 * Holds an id and a list of flights read from the keys "id" and "flights".
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

class FlightAlertJson {

    @SerializedName("id")
    private val id: Int? = null

    @SerializedName("flights")
    private val flights: List<FlightResponse>? = null
}
