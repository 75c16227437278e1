package app.itinerary5

import kotlinx.coroutines.delay
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

suspend inline fun <T> retryWithBackoff(
    times: Int = 3,
    noinline delayFor: (Int) -> Long = { 1000L },
    block: suspend (Int) -> T
): T {
    var attempt = 0
    while (true) {
        try {
            return block(attempt)
        } catch (error: Exception) {
            // A GalsatiaApiException is rethrown at once. Other errors retry until times attempts,
            // so 3 means delays delayFor(1) and delayFor(2).
            if (error is GalsatiaApiException || ++attempt >= times) {
                throw error
            }
            delay(delayFor(attempt))
        }
    }
}
