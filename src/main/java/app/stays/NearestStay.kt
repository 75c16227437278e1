/*
 * Holds a stay's codes, its name if known, and its distance in whole meters.
 */
package app.stays

data class NearestStay(
    val operatorCode: String,
    val referenceCode: String,
    val distanceInMeters: Int,
    val name: String?
)
