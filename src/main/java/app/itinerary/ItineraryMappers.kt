/*
 * Maps a DbDirectoryWithAssets row to a voucher, directory or daily-activity item. Only the
 * voucher and daily mappers take a fallback image, which they use when the row has no background
 * image.
 */
package app.itinerary

import app.directory.DbDirectoryWithAssets
import items.DailyActivityItem
import items.DirectoryItem
import items.VoucherItem

/*
 * Shared mapping utilities to convert [DbDirectoryWithAssets] into voucher/daily/directory items.
 */

fun DbDirectoryWithAssets.toHeader(fallbackImage: String?): VoucherItem = VoucherItem(
    itemId = directory.backendDirectoryId,
    title = directory.title,
    itineraryId = directory.itineraryId,
    description = directory.description,
    imagePath = backgroundImage?.localPath ?: fallbackImage.orEmpty(),
    hasVideo = video != null,
    hasImage = (backgroundImage?.localPath ?: fallbackImage) != null,
    isDetail = true
)

/**
 * isDetail is true only when the directory type equals "details". Without a background image,
 * imagePath is empty and no fallback applies.
 */
fun DbDirectoryWithAssets.toDetails(): DirectoryItem = DirectoryItem(
    itemId = directory.backendDirectoryId,
    title = directory.title,
    itineraryId = directory.itineraryId,
    description = directory.description,
    imagePath = backgroundImage?.localPath.orEmpty(),
    hasVideo = video != null,
    hasImage = backgroundImage != null,
    isDetail = directory.type == "details",
    parentId = directory.parentId,
    weekdaysRestriction = directory.weekdaysRestriction,
    videoAssetId = video?.id
)

/**
 * For example, a row with no background image and fallbackImage "a.jpg" gives imagePath "a.jpg"
 * and hasImage true. If both are null, imagePath is empty and hasImage is false.
 */
fun DbDirectoryWithAssets.toSummary(dateIso: String?, fallbackImage: String?): DailyActivityItem =
    DailyActivityItem(
        itemId = directory.backendDirectoryId,
        title = directory.title,
        itineraryId = directory.itineraryId,
        description = directory.description,
        imagePath = backgroundImage?.localPath ?: fallbackImage.orEmpty(),
        hasVideo = video != null,
        hasImage = (backgroundImage?.localPath ?: fallbackImage) != null,
        isDetail = true,
        weekdaysRestriction = directory.weekdaysRestriction,
        dateIso = dateIso
    )
