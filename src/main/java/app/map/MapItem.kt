/*
 * Models map entries as a sealed hierarchy with a shared id, name, optional position and optional
 * document id. Location items wrap a location and an optional nested itinerary and write
 * themselves to a Parcel by hand. POI detail items carry an icon, a description, a document and a
 * distance, and derive document-type flags that feed a label priority.
 */
package app.map

import android.os.Parcel
import android.os.Parcelable
import app.itinerary.Poi
import app.itinerary.detail.LocationData
import app.itinerary5.DocumentType
import app.itinerary5.LatLng
import app.itinerary5.isImagePath
import document.Document
import document.Document.FileDocument
import document.Document.RemoteDocument

sealed class MapItem(
    open val id: Long,
    open val name: String,
    open val latLng: LatLng?,
    open val documentId: Long?,
) {

    /**
     * The base id, name, position and document id all come from the wrapped location, so they
     * always match it.
     */
    data class LocationItem(
        val location: LocationData,
        val nestedItinerary: NestedItinerary?,
    ) : MapItem(
        id = location.id,
        name = location.name,
        latLng = location.latLng,
        documentId = location.documentId
    ), Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Fields are written in this order: location, then the presence flag, then the nested
            // itinerary. createFromParcel reads them back in the same order, so changing only one
            // side misaligns the parcel.
            location.writeToParcel(parcel, flags)
            // 1 if a nested itinerary follows, 0 otherwise
            if (nestedItinerary == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                nestedItinerary.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LocationItem> {
            override fun createFromParcel(parcel: Parcel): LocationItem {
                // Arguments are evaluated in order, so the location is read before the flag int,
                // which matches writeToParcel.
                return LocationItem(
                    LocationData.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NestedItinerary.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<LocationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The base documentId is taken from document?.id, so it is null whenever no document is
     * attached.
     */
    data class PoiDetailItem(
        override val id: Long,
        override val name: String,
        override val latLng: LatLng?,

        val description: String?,

        val iconId: Int,
        val iconLabel: String,

        val document: Document?,

        private val distance: Double?,
        val type: Poi.PoiType
    ) : MapItem(id, name, latLng, document?.id) {

        val distanceFromUser: Double?
            get() = distance

        val hasDescription: Boolean
            get() = !description.isNullOrEmpty()

        /**
         * A URL document is a RemoteDocument. The mime-type checks below look at FileDocument
         * only.
         */
        val hasUrlDocument: Boolean
            get() = document is RemoteDocument

        val isHtmlDocument: Boolean
            get() = (document as? FileDocument)?.file?.mimeType == DocumentType.HTML.mimeType

        val hasTextMimeType: Boolean
            get() = (document as? FileDocument)?.file?.mimeType?.let { mimeType ->
                mimeType.isImagePath()
            } ?: false

        val isPdfDocument: Boolean
            get() = (document as? FileDocument)?.file?.mimeType == DocumentType.PDF.mimeType

        /**
         * The first matching branch wins. If hasTextMimeType holds, the result is 0.7 with a
         * description and 0.4 without. A remote or PDF document gives 0.3 with a description and
         * 0.7 without. A description alone gives 0.3, and no match gives 0.
         */
        fun getLabelPriority(): Float {
            return when {
                hasTextMimeType -> if (hasDescription) .7f else .4f
                isTextDocument || isPdfDocument -> if (hasDescription) .3f else .7f
                hasDescription -> .3f
                else -> 0f
            }
        }

        val isTextDocument: Boolean
            get() = document is RemoteDocument

        /**
         * Falls back to an empty string for any document that is not a RemoteDocument, or when its
         * remoteUrl is null.
         */
        val textDescription: String
            get() = (document as? RemoteDocument)?.remoteUrl ?: ""
    }
}
