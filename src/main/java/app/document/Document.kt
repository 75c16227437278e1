/*
 * Serializable route key naming a document and the itinerary that holds it.
 */
package app.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("galsatia.pgs.com.galsatia.features.documents.activity.Routes.Document")
data class Document(val documentId: Long, val itineraryId: Long)
