package kl

import model.Inspiration

/** Decides when an inspiration's push token is sent again, at most once per period in a run of the app. */
object TokenRefresh {
    /** When each inspiration's token was last sent again in this run, by reference code. */
    private val lastSent = mutableMapOf<String, Long>()

    /**
     * True when [inspiration]'s token is due: when [force] is set, when it has no token stored, or
     * when it was not sent again within [maxAgeMillis] before [now] in this run. A true answer
     * records [now] as its last sending.
     */
    @Synchronized
    fun shouldRefresh(inspiration: Inspiration, force: Boolean, maxAgeMillis: Long, now: Long): Boolean {
        val last = lastSent[inspiration.referenceCode]
        if (!force && inspiration.firebaseToken != null && last != null && now - last < maxAgeMillis) return false
        lastSent[inspiration.referenceCode] = now
        return true
    }
}
