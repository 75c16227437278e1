/*
 * Point of interest: id and coordinates required; labels, icon, document and colour nullable.
 */
package app.mapdata

data class DbPointOfInterest(
    val id: Long,
    val latitude: Double,
    val longitude: Double,
    val infoLabel: String?,
    val country: String?,
    val iconId: Int?,
    val iconLabel: String?,
    val longDescription: String?,
    val documentId: Long?,
    val color: String?,
)
