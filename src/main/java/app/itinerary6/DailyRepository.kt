package app.itinerary6

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.db.DbDaily
import app.db.DbLocation

@Dao
interface DailyRepository : BaseDao<DbLocation> {
    fun observeDaysByItinerary(itineraryId: Long) : rk.u_2<List<DbLocation>>

    fun observeDay(dayId: Long): rk.u_2<DbLocation?>

    fun observeDayById(id: Long): rk.u_2<mw.a_2<DbLocation>>
            = rk.u_2.p { mw.b_2.a(findDayById(id)) }

    @Query("""
        DELETE FROM daily
        WHERE itineraryId = :itineraryId
    """)
    /**
     * Same statement as DailyDaoImpl.deleteOverlayRow: every day of the itinerary is deleted and
     * none is kept.
     */
    fun deleteDaysByItinerary(itineraryId: Long)

    @Transaction
    @Query("SELECT * FROM daily ORDER BY day ASC")
    fun observeAll(): ip.g_2<List<DbLocation>>

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    suspend fun getDaySuspend(id: Long): DbLocation?

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    fun getDay(id: Long): DbLocation

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    fun findDayById(id: Long): DbLocation?

    /**
     * Alle Tage (vollständige DbDaily-Objekte) für ein Itinerary.
     * Hinweis: Hier wird NICHT auf LocationId gefiltert.
     */
    @Query(
        """
            SELECT * FROM daily
            WHERE itineraryId = :itineraryId
            ORDER BY day ASC
        """
    )
    fun getDaysOfItinerary(itineraryId: Long): List<DbDaily>

    /**
     * Alle Tage für ein bestimmtes Itinerary + Location.
     * Ergänzt [getDaysOfItinerary] um den zusätzlichen Location-Filter.
     */
    @Query(
        """
            SELECT * FROM daily
            WHERE itineraryId = :itineraryId
              AND locationId = :locationId
            ORDER BY day ASC
        """
    )
    /**
     * Passing a null locationId matches no rows, because `locationId = NULL` is never true.
     * getDaysOfItinerary returns days without a location as well.
     */
    fun getDaysForLocation(
        itineraryId: Long,
        locationId: Long?
    ): List<DbDaily>
}
