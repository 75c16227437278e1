package app.db

/**
 * Who a message comes from; stored as its value.
 */
enum class MessageType(val value: String) {
    SENT("sent"), RECEIVED("received"), NOTIFICATION("notification")
}
