package app.db

/**
 * What triggers a notification; stored as its value.
 */
enum class NotificationType(val value: Int) {
    TIME(0), GPS(1), OVERLAY(2), FORCE_UPDATE(3), FLIGHTS(4), AUTOOPENING(5), NOTIFY(6)
}
