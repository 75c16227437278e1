/*
 * Holds a nested itinerary's id, descriptions, images and features, and writes it to a Parcel by
 * hand. writeToParcel and createFromParcel must handle the fields in the same order. Each list is
 * stored as its size followed by its elements, so an empty list becomes a single 0.
 */
package app.map

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import model.Image2

data class NestedItinerary(
    val nestedItineraryId: Long,
    val shortDescription: String?,
    val fullDescription: String?,
    val images: List<Image2>,
    val features: List<Feature>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(nestedItineraryId)
        parcel.writeString(shortDescription)
        parcel.writeString(fullDescription)
        // The count is written first so the reader knows how many Image2 entries follow.
        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(features.size)
        features.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NestedItinerary> {
        override fun createFromParcel(parcel: Parcel): NestedItinerary {
            return NestedItinerary(
                nestedItineraryId = parcel.readLong(),
                shortDescription = parcel.readString(),
                fullDescription = parcel.readString(),
                images = mutableListOf<Image2>().apply {
                    // Reads the count written by writeToParcel, then exactly that many items; a
                    // count of 0 leaves the list empty.
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<Image2>().createFromParcel(parcel))
                    }
                },
                features = mutableListOf<Feature>().apply {
                    repeat(parcel.readInt()) {
                        add(Feature.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<NestedItinerary?> {
            return arrayOfNulls(size)
        }
    }
}
