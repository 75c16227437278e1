package galsatia.pgs.com.galsatia.components.services

import androidx.annotation.Keep
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.db.HistoryTrip
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection
import android.database.SQLException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxSingle
import logging.LoggerImpl
import app.auth.ItineraryRemoteDataSource
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * Class that takes care of all reference codes interaction.
 */
@Keep
class ReferenceHistoryService(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val preferencesDataStore: DataStore<Preferences>,
    private val galsatiaNetwork: ItineraryRemoteDataSource,
    private val firebaseManager: FirebaseManager,
) {

    /**
     * Load last reference code.
     */
    fun lastReference(): Single<HistoryTrip> = Single.fromCallable {
        // Only SQLException is caught here; any other exception reaches the Single as an error.
        val last = try {
            galsatiaDatabase.referenceHistoryDao().getLatestReference()
        } catch (exception: SQLException) {
            with(LoggerImpl) { exception.logError() }
            null
        }

        // A missing row or a failed read emits an unseen placeholder stamped with the current time
        // instead of an error.
        return@fromCallable last
            ?: HistoryTrip(
                refCode = "",
                insertTime = System.currentTimeMillis(),
                isInspiration = false
            )
    }

    /**
     * Save a new [refCode] to the database or updated the timestamp of an old token.
     * [inspiration] sets the database field that determines whether the token has been checked.
     * It also sends (tracks) the new [refCode] to firebase.
     * @return true if database operation was successful.
     */
    fun moveToLastRecent(
        refCode: String,
        inspiration: Boolean,
        currentNestingRefCode: String? = null
    ): Boolean {
        LoggerImpl.logDebugData(ReferenceHistoryService::class.java, "Moving refcode to last: $refCode")
        return try {
            // Tracking happens before the database write, so it is sent even if the write fails; a
            // nested code is tracked as "CHILD nested in PARENT".
            firebaseManager.trackReference(
                currentNestingRefCode?.let { "$it nested in $refCode" } ?: refCode
            )
            // An existing row keeps its isInspiration flag and only gets a new timestamp. update returns
            // the changed row count and insert a row id; either above 0 counts as success.
            galsatiaDatabase.referenceHistoryDao().findByRefCode(refCode)?.let { history ->
                LoggerImpl.logDebugData(ReferenceHistoryService::class.java, "Refcode found, updating")
                galsatiaDatabase.referenceHistoryDao().update(history.copy(insertTime = System.currentTimeMillis()))
            } ?: let {
                LoggerImpl.logDebugData(ReferenceHistoryService::class.java, "Refcode not found, adding as new")
                HistoryTrip(
                    refCode = refCode,
                    isInspiration = inspiration,
                    insertTime = System.currentTimeMillis()
                ).let { newRef ->
                    galsatiaDatabase.referenceHistoryDao().insert(newRef).toInt()
                }
            }
        } catch (exception: SQLException) {
            with(LoggerImpl) { exception.logError() }
            // Zero makes the method return false.
            0
        } > 0
    }

    /**
     * Tells the server that [refCode] is removed; a 410 response counts as success.
     */
    suspend fun sendRemoveInfoToServer(refCode: String, parentId: Long?) {
        // Without a stored API key, it returns quietly without contacting the server.
        val preferences: Preferences = preferencesDataStore.data.first() ?: return
        val apiKey: String = preferences.get(FirebaseManager.apiKeyKey) ?: return

        galsatiaNetwork.registerDevice(apiKey, refCode, BaseGalsatiaIdBody(parentId)).await().let {
            // 410 Gone means the server no longer holds the code, which is the goal of removal.
            if (!it.isSuccessful && it.code() != HttpURLConnection.HTTP_GONE) {
                throw GalsatiaApiException(
                    it.message(),
                    it.code()
                )
            }
        }
    }

    fun sendRemoveInfoToServerSingle(refCode: String, parentId: Long?): Single<Unit> {
        // Wraps the suspend call for RxJava callers; a thrown GalsatiaApiException becomes the
        // Single's error.
        return rxSingle {
            sendRemoveInfoToServer(refCode, parentId)
        }
    }
}
