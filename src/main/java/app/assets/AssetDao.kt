package app.assets

import app.asset.DbFileAsset
import app.db.DocumentWithAsset
import app.itinerary6.DailyIdListDao
import ip.g_2
import mw.b_2
import rk.u_2

interface AssetDao : DailyIdListDao {
    /**
     * Wraps the synchronous getIconsAssetNow lookup in u_2.p. A missing asset comes through as
     * null.
     */
    fun getAssetsSingle(assetId: Long): u_2 =
        u_2.p { getIconsAssetNow(assetId) }

    fun getIconsAssetFlowById(assetId: Long): g_2<DbFileAsset>

    suspend fun loadAssetSuspend(assetId: Long): DbFileAsset?

    fun getMaxAssetId(): Long

    fun getAssetEntity(assetId: Long): DocumentWithAsset?

    fun getAssetSingle(assetId: Long): u_2 =
        u_2.p { b_2.a(getAssetEntity(assetId)?.asset) }

    fun getIconsAssetSingle(assetId: Long): u_2 =
        u_2.p { b_2.a(getIconsAssetEntity(assetId)) }

    fun getIconsAssetNow(assetId: Long): DbFileAsset?

    fun getIconsAssetEntity(assetId: Long): DocumentWithAsset?

    fun getIconsAsset(assetId: Long = 0L): DbFileAsset?

    fun getIconsAssetFlow(assetId: Long = 0L): g_2<DbFileAsset?>

    /**
     * Returns at most size assets per call.
     */
    fun getAssetsBatch(size: Int): List<DbFileAsset>

    fun getAllIconsAssetFlow(): g_2<List<DbFileAsset>>
}
