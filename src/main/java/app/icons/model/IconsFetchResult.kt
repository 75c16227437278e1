package app.icons.model

/** What the server answered when asked for the POI icons changed since a time. */
sealed class IconsFetchResult {
    /** New icons: the server path of their zip. */
    data class Success(val path: String) : IconsFetchResult()

    /** Nothing changed since the time asked for (HTTP 304). */
    object NotModified : IconsFetchResult()

    data class Failure(val exception: Exception) : IconsFetchResult()
}
