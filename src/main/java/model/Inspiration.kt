package model

/**
 * An inspiration the traveller logged in to, with the operator's contact details.
 */
data class Inspiration(
    val id: Long,
    val referenceCode: String,
    val label: String? = null,
    val contactEmail: String? = null,
    val contactPhoneNumber: String? = null,
    val logoDocumentId: Long? = null,
    val firebaseToken: String? = null,
    val loginId: String? = null
)
