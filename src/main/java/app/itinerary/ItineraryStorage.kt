/*
 * Reads a cached itinerary by id and saves an ItineraryResponse as Gson JSON through
 * AssetFileManager, keyed by the response's own id.
 */
package app.itinerary

import app.files.AssetFileManager
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse

class ItineraryStorage(
    private val gson: Gson,
    private val fileUtils: AssetFileManager
) {
    fun getCachePath(id: Long): String? = fileUtils.readItinerary(id)

    fun saveItinerary(itineraryResponse: ItineraryResponse) {
        val itinerary = gson.toJson(itineraryResponse)
        fileUtils.writeItinerary(itineraryResponse.id, itinerary)
    }
}
