package models

/**
 * The hotel (the operator) of a trip as its info screen shows it: its picture, the trip location
 * it stands at, its introduction and its contacts.
 */
data class HotelInfo(
    val id: Long,
    val imagePath: String?,
    val locationId: Long?,
    val description: String?,
    val address: String?,
    val phone: String?,
    val email: String?,
    val website: String?,
    val facebook: String?,
    val twitter: String?,
    val instagram: String?,
    val title: String?,
)
