/*
 * Runs account profile calls on the injected dispatcher. uploadProfile wraps the map in a request
 * and reduces the reply to a Boolean. fetchProfiles flattens each reference code's scopes into
 * AuthConfigEntity rows.
 */
package app.sync2

import app.auth.AuthRepository
import app.db.AuthConfigEntity
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ProfileNetworkRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val gson: Gson,
    private val authNetwork: AuthRepository,
) {

    suspend fun uploadProfile(accountId: String, accessKey: String, data: Map<String, Any?>): Boolean {
        return withContext(ioDispatcher) {
            try {
                authNetwork.authenticateWithProvider(accountId, accessKey, ItineraryStorageRequest(data)).isSuccessful
            } catch (error: Exception) {
                false
            }
        }
    }

    suspend fun fetchProfiles(accountId: String, accessKey: String): List<AuthConfigEntity> {
        return withContext(ioDispatcher) {
            // Each scope entry becomes one entity whose value is serialized to JSON, keeps its
            // updatedAtMillis, and has isDirty false.
            authNetwork.fetchLoginsForAccount(accountId, accessKey).flatMap { (referenceCode, scopes) ->
                scopes.map { (key, newData) ->
                    AuthConfigEntity(
                        referenceCode, key, accountId,
                        gson.toJson(newData.value), newData.updatedAtMillis, false
                    )
                }
            }
        }
    }
}
