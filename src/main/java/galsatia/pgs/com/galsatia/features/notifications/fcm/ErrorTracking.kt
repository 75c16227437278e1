package galsatia.pgs.com.galsatia.features.notifications.fcm

import logging.LoggerImpl

/**
 * Records a failure for the analytics: [category] and [action] are the event's string resources,
 * [label] what failed and [value] the id it concerns. Without an analytics backend it is logged.
 */
fun FirebaseManager.trackError(category: Int, action: Int, label: String, value: Long) {
    LoggerImpl.logInfo("FirebaseManager", "Error event $category/$action: $label ($value)")
}
