package app.menu

/** What a bottom-menu button opens; [key] is the segue name the itinerary's menu gives it. */
enum class ButtonType(val key: String) {
    SUMMARY("summary"),
    GALLERY("gallery"),
    DAILY("daily"),
    ACCOMMODATION("accommodation"),
    DAILY_DOCUMENTS("dailyDocuments"),
    POSTS("posts"),
    POI_LIST("poiList"),
    MAP("map"),
    WEATHER("weather"),
    FLIGHTS("flights"),
    INSPIRATION("inspiration"),
    DIRECTORY("directory"),
    DIRECTORY_ATTACHMENT("directoryAttachment"),
    VOUCHERS("vouchers"),
    ACTIVITIES("activities"),
    HOTEL_INFO("hotelInfo"),
    DO_NOT_DISTURB("doNotDisturb"),
    MESSAGING("messaging"),
    DESTINATION("destination"),
    TRAVEL("travel"),
    OTHER("other"),
}
