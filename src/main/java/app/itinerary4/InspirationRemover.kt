/*
 * Deletes the inspiration stored for an itinerary, with its overlay rows and images, and builds
 * display items from those rows. removeInspiration resolves the inspiration id through the
 * itinerary DAO and loads the inspiration row. It then passes the row to removeIfUnused, which
 * counts the itinerary rows that refer to it. With fewer than two such rows, the children are
 * deleted bottom-up, then the inspiration, and then the references are cleared; otherwise the row
 * is only upserted. buildInspirationItems reads the same overlay tables and may download missing
 * image files on the calling thread.
 */
package app.itinerary4

import app.asset.DbFileAsset
import model.Inspiration
import overlay.OverlayImage
import app.items.InspirationItem
import app.sync.AssetRepository
import android.database.SQLException
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import logging.Logger
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

/**
 * InspirationRemover class.
 *
 * Removes an inspiration together with its overlay rows and images, unless it is linked to more
 * than one day; in that case the inspiration is only updated.
 */
class InspirationRemover(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsRepository: AssetRepository,
    private val galsatiaLogger: Logger
) {

    /**
     * Returns false when no inspiration id is stored for the itinerary, when the id has no row,
     * or when a lookup throws SQLException.
     */
    fun removeInspiration(itineraryId: Long): Boolean =
        try {
            // The value returned here is used as the inspiration id for the lookups below.
            val dbInspirationId = galsatiaDatabase.itineraryDao().getItineraryId(itineraryId)
            if (dbInspirationId != null) {
                val dbInspiration =
                    galsatiaDatabase.inspirationDao().findById(dbInspirationId)
                if (dbInspiration != null) {
                    galsatiaLogger.logInfo(TAG, "Removing inspiration.")
                    // The result of removeIfUnused is returned, so true means the delete branch
                    // was taken.
                    removeIfUnused(dbInspiration)
                } else {
                    galsatiaLogger.logDebug("Not removing inspiration. Inspiration not found.")
                    false
                }
            } else {
                galsatiaLogger.logDebug("Not removing inspiration. Inspiration not found.")
                false
            }
        } catch (e: SQLException) {
            galsatiaLogger.logError(e)
            false
        }

    private fun removeIfUnused(dbInspiration: Inspiration): Boolean {
        // These are the itinerary rows that point at the inspiration; the delete branch later
        // clears their inspirationId.
        val relatedInspirationDays =
            galsatiaDatabase.itineraryDao().getItineraryItems(dbInspiration.id)
        // Zero or one linked itinerary means no other itinerary uses the inspiration.
        return if (relatedInspirationDays.size < 2) {
            galsatiaLogger.logInfo(TAG, "Inspiration ${dbInspiration.referenceCode} can be removed.")
            // An SQLException inside the delete steps is only logged, and the method still returns
            // true below.
            try {
                deleteInspiration(dbInspiration)
                relatedInspirationDays.forEach { galsatiaDatabase.itineraryDao().update(it.copy(inspirationId = null)) }
            } catch (sqle: SQLException) {
                galsatiaLogger.logDebug("Couldn't remove inspiration data.")
            }
            galsatiaLogger.logInfo(TAG, "Inspiration removed!")
            true
        } else {
            galsatiaLogger.logInfo(TAG, "Inspiration ${dbInspiration.referenceCode} can not be removed!")
            // The row is written back unchanged, and the returned id is not used.
            galsatiaDatabase.inspirationDao().upsertAndReturnId(dbInspiration)
            galsatiaLogger.logInfo(TAG, "Inspiration updated - not able to remove: $dbInspiration")
            false
        }
    }

    /**
     * For each row, its images are deleted before the row itself, and all rows go before the
     * inspiration row in deleteInspiration.
     */
    private fun deleteInspirationChildren(dbInspirationId: Long) {
        val dbOverlayRows = galsatiaDatabase.overlayRowDao().getOverlayRowsByInspirationId(dbInspirationId)
        dbOverlayRows.forEach { overlayRow ->
            val overlayRefs = galsatiaDatabase.overlayImageDao().getByOverlayRowId(overlayRow.id)
            overlayRefs.forEach { overlayRef ->
                val overlayImage: OverlayImage = overlayRef.image
                galsatiaDatabase.overlayImageDao().delete(overlayImage)
            }
            galsatiaDatabase.overlayRowDao().delete(overlayRow)
        }
    }

    private fun deleteInspiration(dbInspiration: Inspiration): Int {
        // Delete all the related inspiration overlay entities.
        deleteInspirationChildren(dbInspiration.id)
        // Returns the count reported by the DAO delete.
        return galsatiaDatabase.inspirationDao().delete(dbInspiration)
    }

    private companion object {
        val TAG: String = InspirationRemover::class.java.simpleName
    }

    /**
     * Builds one item per image of each overlay row, or a single placeholder for a row without
     * images; index is the row's position. Example: row A with no images and row B with images at
     * positions 0 and 1 give A(index 0, note), B0(index 1, note) and B1(index 1, no note).
     */
    fun buildInspirationItems(
        dbInspiration: Inspiration,
        inspirationNote: String?
    ): List<InspirationItem> {
        val overlayRows = galsatiaDatabase.overlayRowDao().getOverlayRowsByInspirationId(dbInspiration.id)
        return overlayRows.flatMapIndexed { i, row ->
            val inspirationRefs = galsatiaDatabase.overlayImageDao().getByOverlayRowId(row.id)
            // The placeholder has id 0 and no image paths, and it always carries the note.
            if (inspirationRefs.isEmpty()) {
                listOf(
                    InspirationItem(
                        id = 0,
                        imageUrl = null,
                        imageLocalUrl = null,
                        index = i,
                        day = inspirationNote,
                        label = row.title
                    )
                )
            } else
                galsatiaDatabase.overlayImageDao()
                    .getByOverlayRowId(row.id)
                    .map { (image: OverlayImage, asset: DbFileAsset?) ->
                        runBlocking {
                            // download the asset first when it has no local file yet
                            var fileAssetPath: String? = null
                            // With no asset, both the remote and the local image path stay null.
                            if (asset != null) {
                                fileAssetPath = asset.localPath
                                // Only assets without a local path are downloaded, one at a time.
                                // The path of the first result is used, and the thread blocks
                                // until the download finishes.
                                if (fileAssetPath == null) {
                                    fileAssetPath =
                                        assetsRepository.downloadAssets(
                                            listOf(asset.id)
                                        ).awaitAll().first().localPath
                                }
                            }
                            // Only the image at position 0 carries the note, so it appears once
                            // per row.
                            InspirationItem(
                                id = image.id,
                                imageUrl = asset?.url,
                                imageLocalUrl = fileAssetPath,
                                index = i,
                                day = if (image.position == 0) inspirationNote else null,
                                label = row.title
                            )
                        }
                    }
        }
    }
}
