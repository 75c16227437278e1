package events

/**
 * Posted when a refresh of the inspiration [refCode] ends: [isSuccess] when its data was saved,
 * [isComplete] when nothing of it is left to download.
 */
data class InspirationRefreshEvent(val refCode: String?, val isSuccess: Boolean, val isComplete: Boolean)
