/*
 * Keeps the stored flights of one itinerary in step with a remote flight list, and raises an alert
 * for each flight it saves. syncFlightAlerts first stamps the itinerary's flight update time. It
 * then compares the flights linked to the itinerary with the remote list. A linked flight missing
 * from that list loses its link and its notification, and is deleted once no link to it remains.
 * Unlinking and deleting run at call time on the calling thread, but the remote flights are saved
 * only when the returned Single is subscribed.
 */
package app.itinerary4

import app.flight.FlightEntity
import app.flight.FlightLink
import notifications.NotificationsHelper
import kotlinx.coroutines.runBlocking
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.flights.toFlightItem
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightResponse

class FlightAlertManager(
    private val notificationsHelper: NotificationsHelper,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /**
     * Upserts the flight, links it to the itinerary and shows its alert. This happens for every
     * remote flight, including flights that were already stored.
     */
    private fun saveFlight(
        itineraryId: Long,
        flight: FlightResponse
    ): Observable<FlightEntity> {
        val item = flight.toFlightItem()
        galsatiaDatabase.flightDao().upsertFlight(item)
        // The link uses the id of the upserted entity, so the flight row is written before the
        // link that points to it.
        val link = FlightLink(itineraryId = itineraryId, flightId = item.id)
        galsatiaDatabase.flightDao().saveForecast(link)
        notificationsHelper.showFlightAlert(item, itineraryId)
        return Observable.just(item)
    }

    private fun updateFlightAlerts(
        itineraryId: Long,
        flights: List<FlightResponse>
    ): Single<List<FlightEntity>> {
        // The update time is stamped even when the remote list is empty; an unknown itinerary id
        // is skipped.
        galsatiaDatabase.itineraryDao().findByIds(listOf(itineraryId)).firstOrNull()
            ?.let { galsatiaDatabase.itineraryDao().update(it.copy(flightsUpdateDate = System.currentTimeMillis())) }
        // The linked flights are read before any link is removed, so this list is the state before
        // the sync.
        val localFlights = galsatiaDatabase.flightDao().listForecasts(itineraryId)
        if (flights.isEmpty()) {
            notificationsHelper.clearFlightNotifications(itineraryId)
            // no remote flights left: unlink every local flight and delete it once nothing else refers to it
            localFlights.forEach { staleFlight ->
                galsatiaDatabase.flightDao()
                    .updateForecastRange(itineraryId, staleFlight.id)
                // runBlocking holds the calling thread until the remaining links of the flight are
                // known, so the delete decision sees the link removed just above.
                runBlocking {
                    val flightLinks = galsatiaDatabase.flightDao()
                        .fetchForecast(staleFlight.id)
                    if (flightLinks.isEmpty()) {
                        galsatiaDatabase.flightDao().delete(staleFlight)
                    }
                }
            }
            // An empty remote list gives an empty result, and nothing is saved.
            return Single.just(ArrayList())
        } else {
            val flightsKnown = flights.toMutableList()
            if (flightsKnown.isEmpty()) {
                notificationsHelper.clearFlightNotifications(itineraryId)
                // no remote flights left: unlink and delete every local flight
                localFlights.forEach { staleFlight ->
                    galsatiaDatabase.flightDao()
                        .updateForecastRange(itineraryId, staleFlight.id)
                    galsatiaDatabase.flightDao().delete(staleFlight)
                }
                return Single.just(ArrayList())
            } else {
                // local flights that are no longer in the remote list
                val discardedFlights: List<FlightEntity> = localFlights.filter { localFlight ->
                    flightsKnown.none { it.id == localFlight.id }
                }
                discardedFlights
                    .forEach { discardedFlight ->
                        notificationsHelper.removeFlightNotification(
                            discardedFlight.id,
                            itineraryId
                        )
                        // unlink the flight from this itinerary and delete it once nothing else refers to it
                        galsatiaDatabase.flightDao()
                            .updateForecastRange(itineraryId, discardedFlight.id)
                        runBlocking {
                            val flightLinks = galsatiaDatabase.flightDao()
                                .fetchForecast(discardedFlight.id)
                            if (flightLinks.isEmpty()) {
                                galsatiaDatabase.flightDao().delete(discardedFlight)
                            }
                        }
                    }
                // Every remote flight is saved, both kept and new ones, because saving is an
                // upsert.
                return persistFlights(itineraryId, flightsKnown)
            }
        }
    }

    private fun persistFlights(
        itineraryId: Long,
        flights: List<FlightResponse>
    ): Single<List<FlightEntity>> {
        // Each saveFlight emits one item synchronously, so the list keeps the remote order; saving
        // starts only on subscription.
        return Observable.fromIterable(flights)
            .flatMap { flight: FlightResponse -> saveFlight(itineraryId, flight) }
            .toList()
    }

    fun syncFlightAlerts(
        itineraryId: Long,
        flightAlerts: List<FlightResponse>
    ): Single<List<FlightEntity>> = updateFlightAlerts(itineraryId, flightAlerts)
}
