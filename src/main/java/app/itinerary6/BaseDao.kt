package app.itinerary6

/**
 * The writes every DAO of one entity type offers: insert returns the new row id, upsert inserts or
 * updates by primary key.
 */
interface BaseDao<T> {
    fun insert(obj: T): Long

    suspend fun upsert(obj: T): Long
}
