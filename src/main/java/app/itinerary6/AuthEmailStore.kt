/*
 * Store of email strings whose replaceAll wipes all rows, then inserts the given list as new
 * entities.
 */
package app.itinerary6

import app.db.AuthEmail
import kotlinx.coroutines.flow.Flow

interface AuthEmailStore : AuthConfigBase<AuthEmail> {
    val all: Flow<List<String>>

    suspend fun clearAll()

    suspend fun replaceAll(emails: List<String>) {
        clearAll()
        insertAll(emails.map { AuthEmail(email = it) })
    }
}
