package app.itinerary4

import app.notification.NotificationsHelper
import kotlinx.coroutines.runBlocking
import rk.o_2
import rk.r_2
import rk.u_2
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightJson
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightResponse

/**
 * Keeps stored flights, their links to itineraries and flight notifications in step with the
 * remote flight list.
 */
class FlightAlertManager(
    private val notificationsHelper: NotificationsHelper,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /**
     * Order matters: the flight row is upserted before the link that refers to it, and the alert
     * is shown only after both are stored.
     */
    private fun saveFlight(
        itineraryId: Long,
        flight: FlightResponse
    ): r_2<app.flight.FlightItem> {
        val item = FlightJson.toFlightItem(flight)
        galsatiaDatabase.overlayImageDao().upsertFlight(item)
        val link = app.flight.ItineraryFlightRef(itineraryId = itineraryId, flightId = item.id)
        galsatiaDatabase.overlayImageDao().saveForecast(link)
        notificationsHelper.showFlightAlert(item, itineraryId)
        return o_2.x(item)
    }

    private fun updateFlightAlerts(
        itineraryId: Long,
        flights: List<FlightResponse>
    ): u_2<List<app.flight.FlightItem>> {
        // The check time is recorded before anything else, so an empty remote list also counts as
        // a check.
        galsatiaDatabase.dbFeatureDao().updateLastFlightCheck(itineraryId, System.currentTimeMillis())
        val localFlights = galsatiaDatabase.overlayImageDao().listForecasts(itineraryId)
        if (flights.isEmpty()) {
            notificationsHelper.clearFlightNotifications(itineraryId)
            // no remote flights left: unlink and delete every local flight
            localFlights.forEach { staleFlight ->
                galsatiaDatabase.overlayImageDao()
                    .updateForecastRange(itineraryId, staleFlight.id)
                galsatiaDatabase.overlayImageDao().delete(staleFlight)
            }
            return u_2.r(ArrayList())
        } else {
            val flightsKnown = flights.toMutableList()
            if (flightsKnown.isEmpty()) {
                notificationsHelper.clearFlightNotifications(itineraryId)
                // no remote flights left: unlink and delete every local flight
                localFlights.forEach { staleFlight ->
                    galsatiaDatabase.overlayImageDao()
                        .updateForecastRange(itineraryId, staleFlight.id)
                    galsatiaDatabase.overlayImageDao().delete(staleFlight)
                }
                return u_2.r(ArrayList())
            } else {
                // local flights that are no longer in the remote list
                val discardedFlights: List<app.flight.FlightItem> = localFlights.filter { localFlight ->
                    flightsKnown.none { it.id == localFlight.id }
                }
                discardedFlights
                    .forEach { discardedFlight ->
                        notificationsHelper.removeFlightNotification(
                            discardedFlight.id,
                            itineraryId
                        )
                        // unlink the flight from this itinerary and delete it once nothing else refers to it
                        galsatiaDatabase.overlayImageDao()
                            .updateForecastRange(itineraryId, discardedFlight.id)
                        runBlocking {
                            val flightLinks = galsatiaDatabase.overlayImageDao()
                                .fetchForecast(discardedFlight.id)
                            if (flightLinks.isEmpty()) {
                                galsatiaDatabase.overlayImageDao().delete(discardedFlight)
                            }
                        }
                    }
                // Every remote flight is saved again, new or known, and each one shows an alert.
                return persistFlights(itineraryId, flightsKnown)
            }
        }
    }

    private fun persistFlights(
        itineraryId: Long,
        flights: List<FlightResponse>
    ): u_2<List<app.flight.FlightItem>> {
        return o_2.v(flights)
            .m { flight: FlightResponse -> saveFlight(itineraryId, flight) }
            .J()
    }

    fun syncFlightAlerts(
        itineraryId: Long,
        flightAlerts: List<FlightResponse>
    ): u_2<List<app.flight.FlightItem>> = updateFlightAlerts(itineraryId, flightAlerts)
}
