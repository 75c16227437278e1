package app.itinerary6

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.db.DbDaily
import app.db.Location2

@Dao
interface DailyRepository : BaseDao<Location2> {
    fun observeDaysByItinerary(itineraryId: Long) : rk.u_2<List<Location2>>

    fun observeDay(dayId: Long): rk.u_2<Location2?>

    fun observeDayById(id: Long): rk.u_2<mw.a_2<Location2>>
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
    fun observeAll(): ip.g_2<List<Location2>>

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    suspend fun getDaySuspend(id: Long): Location2?

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    fun getDay(id: Long): Location2

    @Transaction
    @Query("SELECT * FROM daily WHERE id = :id LIMIT 1")
    fun findDayById(id: Long): Location2?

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
