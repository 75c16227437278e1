package app.notifications

/** The operator's requests about an itinerary: a message to read, a refresh, or a message to view. */
sealed class ForceUpdateEvent(val message: String, val itineraryId: Long, val notificationId: Long) {
    class NotifyEvent(message: String, itineraryId: Long, notificationId: Long, val hasSingleThread: Boolean) :
        ForceUpdateEvent(message, itineraryId, notificationId)

    class RefreshEvent(message: String, itineraryId: Long, notificationId: Long, val isRefreshRequired: Boolean) :
        ForceUpdateEvent(message, itineraryId, notificationId)

    class ViewEvent(message: String, itineraryId: Long, notificationId: Long, val hasSingleThread: Boolean) :
        ForceUpdateEvent(message, itineraryId, notificationId)
}
