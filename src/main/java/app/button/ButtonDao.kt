package app.button

import app.db.DbButton
import app.db.DbButtonWithAsset

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface ButtonDao {
    suspend fun insert(`value`: DbButton): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun getButtonsForOwner(ownerId: Long): List<DbButtonWithAsset>
}
