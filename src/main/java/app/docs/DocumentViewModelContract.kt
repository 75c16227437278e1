package app.docs

import android.graphics.Bitmap

/** What DocumentScreen reads from and tells its view model. */
interface DocumentViewModelContract {
    fun getBackgroundBitmap(): Bitmap?

    /** Loads the itinerary's background at [size], a packed width (upper 32 bits) and height. */
    fun loadBackground(size: Long)

    fun getDocumentState(): DocumentState

    /** A null title restores the document's own name. */
    fun updateTitle(title: String?)

    fun getTitle(): String
}
