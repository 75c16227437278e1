package app.ewa.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.db.DbClient
import app.docs.DocumentCallbacks
import app.itinerary5.escapeJson
import app.sync.ItinerarySyncManager
import app.sync.ProfileRepository
import auth.repository.AuthLocalData
import java.util.NoSuchElementException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class WebBridge(
    val sessionId: Long,
    private val canOpenDocuments: Boolean,
    val data: Map<String, String?>,
    private val itineraryRepository: ItinerarySyncManager,
    private val profileRepository: ProfileRepository,
    private val authManager: AuthLocalData,
    val webViewWorker: ScriptRunner,
    ioDispatcher: CoroutineDispatcher
) {

    var listener: DocumentCallbacks? = null
        set(value) {
            value?.onTitleChanged?.invoke(titleState.title)
            field = value
        }

    private val coroutineScope = CoroutineScope(ioDispatcher)

    private var titleState: EwaRuntimeData = EwaRuntimeData()

    /** The account's stored row for the open itinerary: the names it was booked under. */
    private val authData get() = authManager.getItinerary(itineraryId)
    private val itineraryId get() = itineraryRepository.storedItineraryId()

    lateinit var webView: WebView

    /**
     * Get a scoped value asynchronously.
     *
     * @param scope The name of the scope.
     * @param key The key name.
     * @return A promise handle that resolves with the stored value. */
    @JavascriptInterface
    fun get(
        scope: String, key: String
    ): EwaJsBridge = createRequestId("get", scope, key).run {
        EwaJsBridge(this) { launchGet(this, scope, key) }
    }

    /**
     * Get the current user asynchronously.
     *
     * @return A promise handle that resolves with the user's information. */
    @JavascriptInterface
    fun getCurrentUser(): EwaJsBridge =
        createRequestId("user").run { EwaJsBridge(this) { launchCurrentUser(this) } }

    /**
     * Get the data passed into the web document. This data is available synchronously.
     *
     * @return The data, serialised as a JSON object. */
    @JavascriptInterface
    fun getData(): String = Json.encodeToString(data)

    /**
     * Get the itinerary code asynchronously.
     *
     * @return A promise handle that resolves with the itinerary code. */
    @JavascriptInterface
    fun getItinerary(): EwaJsBridge = createRequestId("itinerary").run {
        EwaJsBridge(this) { launchItinerary(this) }
    }

    /**
     * Get the storage prefix synchronously.
     *
     * @return The storage prefix.
     */
    @JavascriptInterface
    fun getStoragePrefix(): String = "${itineraryId}_${sessionId}"


    /** Ask the listener to open a document.
     *
     * @param relativeDocumentIndex The index of the document.
     * @return Whether the request was passed on to the listener. */
    @JavascriptInterface
    fun openDocument(relativeDocumentIndex: Long): Boolean =
        canOpenDocuments && listener?.onOpenDocument?.invoke(relativeDocumentIndex) != null

    /**
     * Remove a value from a scope asynchronously.
     *
     * @param scope The name of the scope.
     * @param key The key name.
     * @return A promise handle that resolves with whether the value existed before it was removed. */
    @JavascriptInterface
    fun remove(scope: String, key: String): EwaJsBridge =
        createRequestId("remove", scope, key).run {
            EwaJsBridge(this) { launchRemove(this, scope, key) }
        }

    /**
     * Set the value of a key asynchronously.
     *
     * @param scope The name of the scope.
     * @param key The key name.
     * @param value The new value.
     * @return A promise handle that resolves with whether the value was set. */
    @JavascriptInterface
    fun set(scope: String, key: String, value: String): EwaJsBridge =
        createRequestId("set", scope, key).run {
            EwaJsBridge(this) { launchSet(this, scope, key, value) }
        }

    /** Set the document title.
     * @param title The new title of the screen.
     */
    @JavascriptInterface
    fun setScreenTitle(title: String?) {
        titleState = titleState.copy(title = title)
        listener?.onTitleChanged?.invoke(title)
    }

    /** Builds a unique promise id from the given parts and a random UUID. */
    private fun createRequestId(vararg pairs: String): String = buildString {
        pairs.forEach {
            append(it)
            append('/')
        }
        append(UUID.randomUUID())
    }

    private suspend fun reject(promiseId: String) =
        dispatchPromise(promiseId, accepted = false)

    private suspend fun resolvePromise(promiseId: String, result: String = "undefined") =
        dispatchPromise(promiseId, accepted = true, result)

    /** Settles the page's promise; a single-quoted message is escaped without its quotes and quoted again. */
    private suspend fun dispatchPromise(promiseId: String, accepted: Boolean, message: String = "undefined") {
        webViewWorker.evaluateScript(
            webView,
            "window.Galsatia.dispatchJsPromise(${Json.encodeToString(promiseId)}, $accepted, ${
                when {
                    message.isSingleQuoted() ->
                        message.removeQuotes().escapeJson().addSingleQuotes()
                    else -> message.escapeJson()
                }
            })",
        )
    }

    private fun launchGet(promiseId: String, scope: String, key: String) =
        coroutineScope.launch(RejectingExceptionHandler(promiseId) { reject(it) }) {
            val itinerary = itineraryRepository.getItinerary(itineraryId)
            val referenceCode = itinerary?.tripId
            if (itinerary == null || referenceCode == null) {
                reject(promiseId)
            } else profileRepository.readValue(referenceCode, scope, key)
                ?.run {
                    resolvePromise(promiseId, "'$this'")
                } ?: resolvePromise(promiseId)
        }

    private fun launchCurrentUser(promiseId: String) =
        coroutineScope.launch(RejectingExceptionHandler(promiseId) { reject(it) }) {
            when (!canOpenDocuments) {
                true -> reject(promiseId)
                else -> {
                    val itinerary = itineraryRepository.getItinerary(itineraryId)
                    resolvePromise(
                        promiseId, "'${when {
                            itinerary == null -> Json.encodeToString(SimpleUser())
                            !authManager.isLoggedIn() ->
                                userInfoJson(itinerary.currentClient)
                            else -> buildUserPayload(itinerary.currentClient)
                        }}'")
                }
            }
        }

    private fun launchItinerary(promiseId: String) =
        coroutineScope.launch(RejectingExceptionHandler(promiseId) { reject(it) }) {
            when {
                !canOpenDocuments -> reject(promiseId)
                else ->
                    try {
                        itineraryRepository.getItineraryCode(itineraryId).run {
                            resolvePromise(promiseId, "'$this'")
                        }
                    } catch (e: Exception) {
                        resolvePromise(promiseId)
                    }
            }
        }

    private fun launchRemove(promiseId: String, scope: String, key: String) =
        coroutineScope.launch(RejectingExceptionHandler(promiseId) { reject(it) }) {
            val itinerary = itineraryRepository.getItinerary(itineraryId)
            val referenceCode = itinerary?.tripId
            if (itinerary == null || referenceCode == null) {
                resolvePromise(promiseId, "false")
            } else profileRepository.readValueBlocking(referenceCode, scope, key)
                .run { resolvePromise(promiseId, (this != null).toString()) }
        }

    private fun launchSet(promiseId: String, scope: String, key: String, value: String) =
        coroutineScope.launch(RejectingExceptionHandler(promiseId) { reject(it) }) {
            val itinerary = itineraryRepository.getItinerary()
            val referenceCode = itinerary?.tripId
            if (itinerary == null || referenceCode == null) {
                resolvePromise(promiseId, "false")
            } else {
                profileRepository.writeValue(referenceCode, scope, key, value)
                resolvePromise(promiseId, "true")
            }
        }

    private fun userInfoJson(client: DbClient?): String =
        SimpleUser(
            name = client?.fullName.orEmpty(),
            friendlyName = client?.friendlyName.orEmpty()
        ).run { Json.encodeToString(this) }

    private suspend fun buildUserPayload(client: DbClient?): String {
        val loginStatus = try {
            authManager.observeUserState().first().user
        } catch (e: NoSuchElementException) {
            null
        }
        val authData = authData
        return SsoUser(
            name = authData?.authUserName ?: client?.fullName ?: "",
            friendlyName = client?.friendlyName ?: authData?.friendlyName ?: "",
            primaryEmail = loginStatus?.name.orEmpty(),
            identityProvider = loginStatus?.accountType.orEmpty(),
            emails = loginStatus?.emails.orEmpty()
        ).run { Json.encodeToString(this) }
    }

    /**
     * Cancels the coroutine scope and every request still running in it.
     */
    fun close() = coroutineScope.cancel()
}
