package app.itinerary6

/**
 * Stores a list of sign-in records in one call.
 */
interface AuthConfigBase<T> {
    suspend fun insertAll(items: List<T>)
}
