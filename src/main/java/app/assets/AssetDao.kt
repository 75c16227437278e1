/*
 * Declares the data-access contract for file assets: deleting and upserting DbFileAsset rows,
 * loading them by id, reading counts and the highest id, and joined document lookups. Methods come
 * in blocking, suspend and Flow forms, so each caller picks its threading per method.
 */
package app.assets

import app.asset.DbFileAsset
import app.db.DbDocumentWithAsset
import kotlinx.coroutines.flow.Flow

interface AssetDao {
    fun delete(fileAsset: DbFileAsset): Int
    suspend fun upsertFileAsset(fileAsset: DbFileAsset): Long
    fun upsertFileAssetId(fileAsset: DbFileAsset): Long
    suspend fun loadAssetSuspend(id: Long): DbFileAsset?
    fun getIconsAsset(id: Long): Flow<DbFileAsset?>
    fun getAssetsBatch(limit: Int): List<DbFileAsset>
    fun getIconsAssetFlow(itineraryId: Long): Flow<ItineraryAssets?>
    fun getIconsAssetS(id: Long): DbFileAsset?
    fun loadAsset(id: Long): DbFileAsset?
    fun getAssetCount(): Flow<Int>
    fun countDaysByIds(ids: List<Long>): Flow<Int>
    fun countDaysByIds2(ids: List<Long>): Int
    fun getMaxAssetId(): Long
    fun getAssetEntity(id: Long): DbDocumentWithAsset?
    fun getDocumentAsset(id: Long): DbDocumentWithAsset?
    fun getAllIconsAssetFlow(): Flow<DbFileAsset?>
}
