/*
 * Makes a location record passable through Android Parcels by writing its fields in a fixed order
 * and reading them back in that same order in CREATOR. Each nullable field is preceded by an int
 * flag, which is 1 when a value follows and 0 when it is absent.
 */
package app.itinerary.detail

import android.os.Parcel
import android.os.Parcelable
import app.itinerary5.LatLng

/** Represents a location. */
data class LocationData(
    val id: Long,
    val name: String,
    val latLng: LatLng? = null,
    val itineraryId: Long,
    val position: Long,
    var documentId: Long? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeString(name)
            // The flag tells the reader whether LatLng data follows; without it, every later read
            // would be out of step.
            if (latLng == null) {
                writeInt(0)
            } else {
                writeInt(1)
                latLng.writeToParcel(this, flags)
            }
            writeLong(itineraryId)
            writeLong(position)
            // Copied to a local because documentId is a var, and Kotlin will not smart-cast a
            // mutable property.
            val docId = documentId
            if (docId != null) {
                writeInt(1)
                writeLong(docId)
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField
        final val CREATOR = object : Parcelable.Creator<LocationData> {
            override fun createFromParcel(parcel: Parcel): LocationData {
                return with(parcel) {
                    // The arguments are read in exactly the order writeToParcel wrote them; a null
                    // name in the parcel makes the !! throw.
                    LocationData(
                        readLong(),
                        readString()!!,
                        if (readInt() == 0) null else LatLng.CREATOR.createFromParcel(this),
                        readLong(),
                        readLong(),
                        if (readInt() == 0) null else readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<LocationData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
