/*
 * Declares a Room DAO that loads daily rows together with their backgrounds, either all rows
 * ordered by day or just the ids asked for.
 */
package app.itinerary6

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface DailyIdListDao : BaseDao<DailyWithBackground> {

    @Transaction
    @Query(
        """
        SELECT * FROM daily
        ORDER BY day ASC
        """
    )
    fun observeAll(): ip.g_2<List<DailyWithBackground>>


    @Transaction
    @Query(
        """
        SELECT * FROM daily
        WHERE id IN (:dailyIds)
        """
    )
    fun observeByIds(dailyIds: List<Long>): ip.g_2<List<DailyWithBackground>>

    // Default implementation: always reports no matching days.
    fun countDaysByIds(ids: List<Long>): Int {
        return 0
    }
}
