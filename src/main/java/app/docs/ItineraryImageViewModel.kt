/*
 * Loads the bitmap for an itinerary's primary document. The itinerary is looked up through the
 * sync manager, and its primary document name is passed with a version to the image loader on the
 * I/O dispatcher. A callback variant runs the same load in the view model's scope.
 */
package app.docs

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.itinerary5.ImageLoader
import app.sync.ItinerarySyncManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ItineraryImageViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val itineraryRepository: ItinerarySyncManager,
    private val glideLoader: ImageLoader
) : ViewModel() {

    suspend fun loadBitmap(
        itineraryId: Long, version: Long
    ): Bitmap? {
        // A missing itinerary, or one with no primary document name, returns null without calling
        // the loader.
        val name = itineraryRepository
            .getItinerary(itineraryId)?.primaryDocumentName
            ?: return null
        return withContext(ioDispatcher){
            glideLoader.loadBitmap(name, version)
        }
    }

    /**
     * Takes version before itineraryId, the reverse of loadBitmap's order.
     */
    fun loadBitmapAsync(
        version: Long,
        itineraryId: Long,
        onLoaded: (Bitmap?) -> Unit
    ) {
        viewModelScope.launch {
            val bitmap = loadBitmap(itineraryId, version)
            // If the view model is cleared before the load finishes, the coroutine is cancelled
            // and this callback does not run.
            onLoaded(bitmap)
        }
    }
}
