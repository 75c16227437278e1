package app.offline

import com.mapbox.common.TileRegion
import com.mapbox.maps.StylePack

/**
 * Calculates download progress percentage from Mapbox resource counters.
 *
 * A missing region or pack counts as 0%; one without required resources counts as complete (100%).
 */
object DownloadProgress {

    fun tileRegionProgress(region: TileRegion?): Long {
        if (region == null) {
            return 0
        }
        // Guards against division by zero; a region with nothing required reports 100.
        if (region.requiredResourceCount > 0) {
            // Integer division floors: 2 of 3 resources gives 66.
            return region.completedResourceCount * 100 / region.requiredResourceCount
        }
        return 100
    }

    fun stylePackProgress(pack: StylePack?): Long {
        if (pack == null) {
            return 0
        }
        if (pack.requiredResourceCount > 0) {
            return pack.completedResourceCount * 100 / pack.requiredResourceCount
        }
        return 100
    }
}
