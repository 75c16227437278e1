package app.map

import android.os.Parcel
import android.os.Parcelable

/** A feature of a nested itinerary, shown by its image; hidden ones are not listed. */
data class Feature(
    val name: String,
    val image: String,
    val visible: Boolean
) : Parcelable {

    /** createFromParcel reads the fields in this order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(if (visible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(
                name = parcel.readString() ?: "",
                image = parcel.readString() ?: "",
                visible = parcel.readInt() == 1
            )
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
