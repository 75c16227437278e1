/*
 * Models one end of a flight, departure or arrival, as Gson reads it from JSON. Scheduled and
 * estimated times are kept as raw strings and turned into numbers only when read, through
 * parseTimeSeconds. equals, hashCode and toString cover every stored field, including the raw time
 * strings, and they read the lateinit fields, so those must be set first.
 */
package galsatia.pgs.com.galsatia.components.network.model.flights

import com.google.gson.annotations.SerializedName

import galsatia.pgs.com.galsatia.components.network.model.parseTimeSeconds

class FlightPoint {

    @SerializedName("airportCode")
    lateinit var airportCode: String

    @SerializedName("airportName")
    lateinit var airportName: String

    @SerializedName("cityName")
    var cityName: String? = null

    @SerializedName("scheduled")
    private lateinit var scheduledTime: String
    /**
     * Computed afresh on every read. When parseTimeSeconds returns null the value is 0L, and if
     * "scheduled" was absent the lateinit read throws first.
     */
    val scheduledTimeMillis: Long get(){return parseTimeSeconds(scheduledTime)?:0L}

    @SerializedName("estimated")
    private lateinit var estimatedTime: String
    /**
     * Same rule as scheduledTimeMillis, for the "estimated" key.
     */
    val estimatedTimeMillis: Long get() {return parseTimeSeconds(estimatedTime)?:0L}

    @SerializedName("airportTimeOffset")
    var airportTimeOffset: Double = 0.0

    @SerializedName("terminal")
    var terminal: String? = null

    @SerializedName("gate")
    var gate: String? = null

    @SerializedName("dayNumber")
    var dayNumber: Int? = null

    @SerializedName("timeZone")
    lateinit var timeZone: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlightPoint) return false

        if (this.airportCode != other.airportCode) return false
        if (this.airportName != other.airportName) return false
        if (this.cityName != other.cityName) return false
        // The raw strings are compared, not the parsed values, so two points whose times are
        // written differently stay unequal even if they parse alike.
        if (this.scheduledTime != other.scheduledTime) return false
        if (this.estimatedTime != other.estimatedTime) return false
        // compareTo keeps this test in line with the bit-based Double.hashCode used below.
        if (this.airportTimeOffset.compareTo(other.airportTimeOffset) != 0) return false
        if (this.terminal != other.terminal) return false
        if (this.gate != other.gate) return false
        if (this.dayNumber != other.dayNumber) return false
        if (this.timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = airportCode.hashCode()
        result = 31 * result + airportName.hashCode()
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + scheduledTime.hashCode()
        result = 31 * result + estimatedTime.hashCode()
        result = 31 * result + airportTimeOffset.hashCode()
        result = 31 * result + (terminal?.hashCode() ?: 0)
        result = 31 * result + (gate?.hashCode() ?: 0)
        result = 31 * result + (dayNumber?.hashCode() ?: 0)
        result = 31 * result + timeZone.hashCode()
        return result
    }

    override fun toString(): String {
        return "FlightPoint(airportCode=$airportCode, airportName=$airportName, cityName=$cityName, scheduledTime=$scheduledTime, estimatedTime=$estimatedTime, airportTimeOffset=$airportTimeOffset, terminal=$terminal, gate=$gate, dayNumber=$dayNumber, timeZone=$timeZone)"
    }


}
