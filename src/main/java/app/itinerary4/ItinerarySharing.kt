/*
 * Registers a named client for an itinerary, first with the server using its reference and access
 * codes, then in the local database under its id, and checks whether any clients are stored. A
 * null client key becomes an empty string on both sides.
 */
package app.itinerary4

import app.auth.ItineraryRemoteDataSource
import app.db.Itinerary
import auth.repository.AuthLocalData
import rk.b_2
import rk.u_2
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.ClientHolder
import galsatia.pgs.com.galsatia.components.network.model.ClientRequest

class ItinerarySharing(
        private val galsatiaDatabase: GalsatiaDatabase,
        private val galsatiaNetwork: ItineraryRemoteDataSource,
        private val authLocalData: AuthLocalData
) {

    /**
     * True when the client list read for this itinerary id holds any entry.
     */
    fun hasItineraries(itineraryId: Long): u_2<Boolean> {
        val dailyItem = galsatiaDatabase.dailyDao().getClients(itineraryId)
        return dailyItem.s {
            it.isNotEmpty()
        }
    }

    fun createAndRegister(itinerary: Itinerary, friendlyName: String): b_2 {

        val requestPending = createClient(itinerary, friendlyName)

        // The local save gets the same key and friendly name as the server request, so both
        // records match.
        return requestPending.c(
                galsatiaDatabase.dailyDao().saveClient(
                        itinerary.id, itinerary.clientKey ?: "", friendlyName
                )
        )
    }

    private fun createClient(itineraryItem: Itinerary, clientName: String): b_2 {
        val clientHolder = ClientHolder(
                ClientRequest(itineraryItem.clientKey ?: "", clientName)
        )

        return galsatiaNetwork.saveClients(
                itineraryItem.referenceCode,
                itineraryItem.accessCode,
                clientHolder
        )
    }
}
