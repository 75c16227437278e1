/*
 * Holds one itinerary row as an immutable data class; type and refreshState are enums declared
 * inside it, each constant carrying a string value. Most fields are nullable, so absent server
 * data stays null. Only homeScreenPhotoDarkening, refreshState and staysCarousel have defaults: 0,
 * NONE and true.
 */
package app.db

/**
 * A trip, stay or inspiration the traveller downloaded; one row of the itinerary table.
 */
data class Itinerary(
    val id: Long,
    val refNumber: String,
    val type: ActivityKind,
    val currentNestingConfiguration: Long?,
    val loggedSeparately: Boolean?,
    val logoDocumentId: Long?,
    val destination: String?,
    val departureDate: Long?,
    val returnDate: Long?,
    val homeScreenDescription: String?,
    val photoDocumentId: Long?,
    val holidayType: String?,
    val timeZone: String?,
    val isHideDays: Boolean,
    val leadName: String?,
    val leadSurname: String?,
    val isOperatorUserFeatureSbi: Boolean,
    val inspirationId: Long?,
    val gcmRegisterId: String?,
    val loginId: String?,
    val isOperatorUserFeatureNotifications: Boolean,
    val language: String?,
    val clientName: String?,
    val clientId: Long?,
    val weatherUpdateDate: Long,
    val flightsUpdateDate: Long,
    val loginTime: Long,
    val dailyActivitiesDays: Int,
    val dndCutOffTime: String?,
    val isRequirePersonalDetails: Boolean,
    val longDescription: String?,
    val shortDescription: String?,
    val downloadVideos: Boolean,
    val lastRefreshTimestamp: Long?,
    val checkInTime: String?,
    val temperatureScale: String?,
    val inspirationsLabel: String?,
    val allowPasscodeEntry: Boolean?,
    val defaultReferenceCode: String?,
    val photobookLink: String?,
    val homeScreenPhotoDarkening: Float = 0f,
    val canShareItinerary: Boolean?,
    val defaultPoiCategories: List<Int>?,
    val refreshState: ActivityType = ActivityType.NONE,
    val staysCarousel: Boolean = true
) {
    /** What the itinerary is; stored as its value. */
    enum class ActivityKind(val value: String) {
        /**
         * Each constant's value is its name in lowercase, e.g. STAY carries stay.
         */
        TRIP("trip"), STAY("stay"), INSPIRATION("inspiration")
    }

    /** The refresh under way for the itinerary; stored as its value. */
    enum class ActivityType(val value: String) {
        /**
         * FORCE_V5 is the one constant whose value is not its lowercased name: it carries v5, so a
         * value must be matched against value, not derived from the name.
         */
        NONE("none"), BACKGROUND("background"), FOREGROUND("foreground"), FORCE_V5("v5")
    }
}
