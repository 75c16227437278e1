/*
 * A reusable statement that sets weatherUpdateDate at index 1 on itinerary rows whose id is bound
 * at index 2.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateWeatherDateQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "UPDATE itinerary SET weatherUpdateDate = ? WHERE id = ?"
}
