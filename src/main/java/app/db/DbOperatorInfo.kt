package app.db

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Represents the operator for an itinerary.
 */
data class DbOperatorInfo(
    @PrimaryKey val operatorId: Long,
    @ColumnInfo(index = true) val itineraryId: Long,
    val intro: String?,
    val name: String?,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val website: String?,
    val facebookUrl: String?,
    val twitterUrl: String?,
    val instagramUrl: String?
)
