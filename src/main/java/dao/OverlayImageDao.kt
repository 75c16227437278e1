package dao

import app.itinerary6.BaseDao
import overlay.OverlayImage
import overlay.OverlayImageWithAsset

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface OverlayImageDao : BaseDao<OverlayImage> {
    fun delete(obj: OverlayImage): Int
    fun getByOverlayRowId(overlayId: Long): List<OverlayImageWithAsset>
}
