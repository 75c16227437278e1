/*
 * Turns timestamp strings of the form yyyy-MM-dd'T'HH:mm:ss.SSS into epoch milliseconds or
 * seconds, read as GMT through one shared formatter.
 */
@file:JvmName("ItineraryResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
private val formatter = SimpleDateFormat(
    "yyyy-MM-dd'T'HH:mm:ss.SSS",
).apply {
    this.timeZone = TimeZone.getTimeZone("GMT")
}

// Returns null for a missing or unparsable timestamp.
fun parseTimeMillis(time: String?): Long? = time?.let {
    try {
        // SimpleDateFormat keeps mutable state, so the shared formatter is locked during each
        // parse.
        synchronized(formatter) { formatter.parse(it) }
    } catch (e: ParseException) {
        null
    }?.time
}

/**
 * Division truncates: "1970-01-01T00:00:01.999" gives 1999 ms and so 1 second.
 */
fun parseTimeSeconds(time: String?): Long? = parseTimeMillis(time)?.div(1000)
