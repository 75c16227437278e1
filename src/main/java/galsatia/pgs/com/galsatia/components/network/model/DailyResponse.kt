package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/**
 * One itinerary day as sent by the server. Gson fills fields without Kotlin's null checks, so a
 * missing menu arrives as null despite its type.
 */
data class DailyResponse(
    /**
     * The id of the particular day.
     */
    @SerializedName("id")
        val id: Long,
    /**
     * The current day number.
     */
    @SerializedName("day")
        val day: Int,
    /**
     * The headline given for the day.
     */
    @SerializedName("headline")
        val headline: String?,
    /**
     * The short information given for the day.
     */
    @SerializedName("shortInformation")
        val shortInformation: String?,
    /**
     * The photo for the particular day.
     */
    @SerializedName("imageNodeId")
        val imageNodeId: Long?,

    /**
     * The location id for the particular day, if existing.
     */
    @SerializedName("locationId")
        val locationId: Long?,

    /**
     * The menu for the given day.
     */
    @SerializedName("menu")
        val menu: List<MenuButtonResponse>,
    /**
     * Whether the information of the day is hidden.
     */
    @SerializedName("hideDayInfo")
        val hideDayInfo: Boolean
)
