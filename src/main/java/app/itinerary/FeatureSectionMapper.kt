/*
 * Turns each upstream AuthState into an ItinerariesState for the wrapped collector. Stop items
 * built by the repository from primary and secondary itineraries come first. Auth itineraries
 * follow, but only those whose departure date no primary entry shares. At most eight items are
 * kept, and data and children pass through unchanged.
 */
package app.itinerary

import auth.repository.AuthState
import kotlinx.coroutines.flow.FlowCollector
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel

class FeatureSectionMapper(
    private val collector: FlowCollector<Any?>,
    private val repository: ItineraryRepository
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not an AuthState, null included, throws here.
        val state = value as AuthState
        val itineraries = mutableListOf<Any>()
        // Secondary entries are only added while handling index 0, so an empty primary list yields
        // none of them.
        state.itineraries.primary.forEachIndexed { index, itineraryData ->
            if (index == 0) {
                // When the first primary entry holds the current posts, it is dropped and every
                // secondary entry is added in its place.
                if (state.currentPosts == itineraryData.itinerary.posts) {
                    itineraries.addAll((state.itineraries.secondary).map {
                        repository.toStopItem(
                            it,
                            departureTimestamp = it.itinerary.departureTimestamp
                        )
                    })
                } else {
                    // Otherwise the first primary entry stays, followed by the secondary entries
                    // whose posts differ from the current ones.
                    itineraries += repository.toStopItem(itineraryData)
                    itineraries.addAll(
                        state.itineraries
                            .secondary
                            .filter { it.itinerary.posts != state.currentPosts }
                            .map {
                                repository.toStopItem(
                                    itineraryData = it,
                                    departureTimestamp = it.itinerary.departureTimestamp
                                )
                            })
                }
            } else {
                itineraries += (repository.toStopItem(itineraryData))
            }
        }
        // Example: three primary, two secondary and five unmatched auth entries give ten items, of
        // which take(8) keeps the first eight.
        itineraries.addAll(
            state.itineraries.authItineraries.filterNot {
                state.itineraries.primary.any { data ->
                    data.itinerary.departureDate == it.dbAuthItinerary.departureDate
                }
            }.map {
                it.toItineraryItem(repository.galsatiaLogger)
            }
        )

        // At most eight entries are shown.
        collector.emit(
            ItinerariesViewModel.ItinerariesState(
                itineraries = itineraries.take(8),
                data = state.data,
                children = state.children
            )
        )
    }
}
