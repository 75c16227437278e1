package overlay

import app.asset.DbFileAsset

/**
 * An overlay image with the file asset of its document, null when the document has none.
 */
data class OverlayImageWithAsset(
    val image: OverlayImage,
    val asset: DbFileAsset?
)
