/*
 * A reusable Room statement that binds flightsUpdateDate at index 1 and the itinerary id at index
 * 2.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateFlightsDateQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "UPDATE itinerary SET flightsUpdateDate = ? WHERE id = ?"
}
