/*
 * Client list; currentClient defaults to the first with isCurrentForAuthenticatedUser true, or
 * null.
 */
package itinerary.state

import app.db.DbClient

data class InternalClients(
        val clients: List<DbClient>,
        val currentClient: DbClient? = clients.firstOrNull { it.isCurrentForAuthenticatedUser == true }
)
