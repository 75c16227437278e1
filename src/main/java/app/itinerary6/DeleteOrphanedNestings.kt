package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Deletes itineraries whose nesting configuration no longer refers to an existing location
 */
class DeleteOrphanedNestings(db: RoomDatabase) : SharedSQLiteStatement(db) {

  /**
   * Without IS NOT NULL, an empty location table would also delete rows with no nesting.
   */
  public override fun createQuery(): String =
    "DELETE FROM itinerary " +
    "WHERE currentNestingConfiguration IS NOT NULL " +
    "AND currentNestingConfiguration NOT IN (SELECT id FROM location) "

}
