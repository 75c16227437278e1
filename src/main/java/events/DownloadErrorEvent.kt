package events

/** Posted on the event bus when an itinerary's download fails. */
class DownloadErrorEvent
