/*
 * Models one flight as Gson reads it from JSON, holding airline and flight-number data plus a
 * departure and an arrival FlightPoint. toFlightItem in FlightJson turns it into a FlightEntity.
 * equals and hashCode take in every field and nest into FlightPoint's own equals and hashCode for
 * the two points.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

class FlightResponse {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("status")
    var status: String? = null

    @SerializedName("airlineCode")
    var airlineCode: String? = null

    @SerializedName("flightNumber")
    lateinit var flightNumber: String

    @SerializedName("airlineName")
    lateinit var airlineName: String

    /**
     * Bound to the JSON key "mapNodeId", not "mapId", and null when that key is absent.
     */
    @SerializedName("mapNodeId")
    var mapId: Long? = null

    @SerializedName("departure")
    lateinit var departure: FlightPoint

    @SerializedName("arrival")
    lateinit var arrival: FlightPoint

    /**
     * Private and not used by toFlightItem, yet still part of equals and hashCode, so two
     * responses that differ only here are unequal.
     */
    @SerializedName("lastUpdate")
    private var lastUpdate: String? = null

    /**
     * flightNumber, airlineName, departure and arrival are lateinit, so comparing distinct
     * objects, hashing or printing before they are set throws.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlightResponse) return false

        if (this.id != other.id) return false
        if (this.status != other.status) return false
        if (this.airlineCode != other.airlineCode) return false
        if (this.flightNumber != other.flightNumber) return false
        if (this.airlineName != other.airlineName) return false
        if (this.mapId != other.mapId) return false
        if (this.departure != other.departure) return false
        if (this.arrival != other.arrival) return false
        if (this.lastUpdate != other.lastUpdate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (airlineCode?.hashCode() ?: 0)
        result = 31 * result + flightNumber.hashCode()
        result = 31 * result + airlineName.hashCode()
        result = 31 * result + (mapId?.hashCode() ?: 0)
        result = 31 * result + departure.hashCode()
        result = 31 * result + arrival.hashCode()
        result = 31 * result + (lastUpdate?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "FlightResponse(id=$id, status=$status, airlineCode=$airlineCode, flightNumber=$flightNumber, airlineName=$airlineName, mapId=$mapId, departure=$departure, arrival=$arrival, lastUpdate=$lastUpdate)"
    }



}
