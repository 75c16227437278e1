/*
 * Turns each ItinerariesResult into an ItinerariesState and emits it to feedData. Items are built
 * in two groups: one per itinerary file, using its matching current itinerary where one exists,
 * then one per current itinerary that no file refers to. File items come first in the emitted
 * list. The repository supplies the stored current id, the logger and the item builder.
 */
package app.itinerary

import app.itinerary6.CurrentItineraryData
import auth.repository.ItinerariesResult
import kotlinx.coroutines.flow.FlowCollector
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

private class ItineraryMergeCollector(
    private val feedData: FlowCollector<ItinerariesViewModel.ItinerariesState>,
    private val repository: ItineraryRepository
) : FlowCollector<ItinerariesResult> {

    override suspend fun emit(value: ItinerariesResult) {

        // Without a current itinerary the first entry is active; with an empty list none is
        // active.
        val activeItinerary =
            if (value.hasCurrentItinerary) {
                repository.itineraryRepository.currentItineraryId
            } else {
                value.itineraries.currentItineraries.firstOrNull()?.itinerary?.id
            }

        val itineraryMerge = value.itineraries.itineraryFiles.map {

            val itineraryFile = it.file

            // find returns the first match by id, so a second current itinerary with the same id
            // is ignored here.
            val currentItinerary: CurrentItineraryData? = value.itineraries.currentItineraries
                .find { currentItineraryData ->
                    currentItineraryData.itinerary.id == itineraryFile.itineraryId
                }

            if (currentItinerary == null) {

                it.toItineraryItem(repository.galsatiaLogger)

            } else {

                // If hasCurrentItinerary is false and the current itineraries have ids 5 and 7,
                // only the item for 5 is marked active.
                val isActive = activeItinerary == currentItinerary.itinerary.id

                val itemWithPath =
                    repository.createItineraryItem(
                        value = currentItinerary,
                        isActive = isActive,
                        imagePath = it.asset?.localPath
                    )

                // When createItineraryItem returns null, the file is converted on its own, as if
                // it had no current itinerary.
                itemWithPath ?: it.toItineraryItem(repository.galsatiaLogger)
            }
        }

        // Keeps current itineraries whose id matches no file's itineraryId, so no itinerary
        // appears in both groups.
        val extrasMerge =
            value.itineraries.currentItineraries.filter { a ->
                value.itineraries.itineraryFiles.find { b -> b.file.itineraryId == a.itinerary.id } == null
            }.map {
                val isActive = activeItinerary == it.itinerary.id
                repository.createItineraryItem(
                    value = it,
                    isActive = isActive,
                    imagePath = it.asset?.localPath
                )
            }

        feedData.emit(
            ItinerariesViewModel.ItinerariesState(
                itineraryMerge + extrasMerge,
                value.status,
                value.hasCurrentItinerary
            )
        )
    }
}
