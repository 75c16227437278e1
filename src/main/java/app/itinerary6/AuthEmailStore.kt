package app.itinerary6

import androidx.room.Query
import androidx.room.Transaction
import app.db.AuthEmail
import kotlinx.coroutines.flow.Flow

interface AuthEmailStore : AuthConfigBase {

    @get:Query("SELECT email FROM auth_email ORDER BY id ASC")
    val all: Flow<List<String>>

    @Query("DELETE FROM auth_email")
    suspend fun clearAll()

    /**
     * Clearing then inserting inside one transaction means a failed insert rolls back the delete,
     * so the table is never left empty.
     */
    @Transaction
    suspend fun replaceAll(emails: List<String>) {
        clearAll()
        insertAll(emails.map { AuthEmail(email = it) })
    }
}
