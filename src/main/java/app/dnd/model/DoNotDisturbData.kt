package app.dnd.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data for a do-not-disturb request.
 */
@Parcelize
data class DoNotDisturbData(
    val requestedAt: Long,
    val time: Int = 0,
    val bookingName: String,
    val roomNumber: String? = "",
    val deviceToken: String = "",
    var validUntil: Long = -1,
    var itineraryId: Long = -1,
) : Parcelable
