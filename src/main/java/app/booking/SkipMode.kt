package app.booking

/** Whether a login is for a hotel stay (the passcode may be skipped) or for a tour only. */
enum class SkipMode {
    STAY,
    TOUR_ONLY
}
