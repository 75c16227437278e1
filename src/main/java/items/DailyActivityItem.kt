/*
 * Holds one daily activity entry of an itinerary and carries it through an Android Parcel.
 * writeToParcel writes the ten fields in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order, so both sides must change together. toString gives a hand-written,
 * single-line form.
 */
package items

import android.os.Parcel
import android.os.Parcelable

data class DailyActivityItem(
    override val itemId: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String,
    val imagePath: String,
    override val hasVideo: Boolean,
    override val hasImage: Boolean,
    override val isDetail: Boolean,
    val weekdaysRestriction: Int,
    val dateIso: String?
) : ItineraryItem(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order here is the wire format. Any insert, removal or reorder must be mirrored in
     * createFromParcel, or every later read picks up the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(title)
        parcel.writeLong(itineraryId)
        parcel.writeString(description)
        parcel.writeString(imagePath)
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (hasVideo) 1 else 0)
        parcel.writeInt(if (hasImage) 1 else 0)
        parcel.writeInt(if (isDetail) 1 else 0)
        parcel.writeInt(weekdaysRestriction)
        parcel.writeString(dateIso)
    }

    companion object CREATOR : Parcelable.Creator<DailyActivityItem> {
        override fun createFromParcel(parcel: Parcel): DailyActivityItem {
            val id = parcel.readLong()
            // These non-null assertions mean a parcel holding null for title, description or
            // imagePath throws here instead of building an item.
            val title = parcel.readString()!!
            val itineraryId = parcel.readLong()
            val description = parcel.readString()!!
            val imagePath = parcel.readString()!!
            val hasVideo = parcel.readInt() != 0
            val hasImage = parcel.readInt() != 0
            val isDetail = parcel.readInt() != 0
            val weekdaysRestriction = parcel.readInt()
            // dateIso stays nullable, so a null written by writeToParcel comes back as null.
            val dateIso = parcel.readString()

            return DailyActivityItem(
                id,
                title,
                itineraryId,
                description,
                imagePath,
                hasVideo,
                hasImage,
                isDetail,
                weekdaysRestriction,
                dateIso
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<DailyActivityItem>(size)
    }

    override fun toString(): String {
        return "DailyActivityItem(" +
                "id=$itemId, " +
                "title=$title, " +
                "itineraryId=$itineraryId, " +
                "description=$description, " +
                "imagePath=$imagePath, " +
                "hasVideo=$hasVideo, " +
                "hasImage=$hasImage, " +
                "isDetail=$isDetail, " +
                "weekdaysRestriction=$weekdaysRestriction, " +
                "dateISO=$dateIso)"
    }
}
