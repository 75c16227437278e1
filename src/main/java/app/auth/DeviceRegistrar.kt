/*
 * Uploads device registration data to the operator host derived from the device's registration id.
 * The suspending Retrofit call runs on the injected IO dispatcher and is exposed to RxJava callers
 * as a Single.
 */
package app.auth

import kotlinx.coroutines.CoroutineDispatcher
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import retrofit2.Response
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData
import app.network.api.DeviceApi

class DeviceRegistrar(
    private val api: DeviceApi,
    private val uriParser: ApiUrlBuilder,
    private val ioDispatcher: CoroutineDispatcher
) {
    // Runs the suspending registration on the IO dispatcher and exposes it as a single
    fun registerDeviceAsync(deviceData: DeviceData, notificationsEnabled: Boolean): Single<Response<Unit>> =
        rxSingle(ioDispatcher) { registerDevice(deviceData, notificationsEnabled) }

    private suspend fun registerDevice(deviceData: DeviceData, notificationsEnabled: Boolean): Response<Unit> {
        // The registrationId is treated as a reference number, so its text before the first hyphen
        // picks the host; it goes with the default path prefix and "androidpn".
        val url = uriParser.buildReferenceUrl(
            referenceNumber = deviceData.registrationId,
            path = "androidpn"
        )
        return api.uploadDeviceData(url, deviceData, notificationsEnabled)
    }
}
