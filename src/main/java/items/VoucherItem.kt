/*
 * Holds a voucher entry of an itinerary and carries it through an Android Parcel. It uses the same
 * eight leading fields, in the same order, as the other item types here, with nothing after them.
 * writeToParcel and CREATOR.createFromParcel must stay in matching order.
 */
package items

import android.os.Parcel
import android.os.Parcelable

data class VoucherItem(
    override val itemId: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String,
    val imagePath: String,
    override val hasVideo: Boolean,
    override val hasImage: Boolean,
    override val isDetail: Boolean
) : ItineraryItem(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Booleans are sent as 1 or 0, and reading treats any non-zero int as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(title)
        parcel.writeLong(itineraryId)
        parcel.writeString(description)
        parcel.writeString(imagePath)
        parcel.writeInt(if (hasVideo) 1 else 0)
        parcel.writeInt(if (hasImage) 1 else 0)
        parcel.writeInt(if (isDetail) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<VoucherItem> {
        override fun createFromParcel(parcel: Parcel): VoucherItem {
            val id = parcel.readLong()
            // These non-null assertions mean a null title, description or imagePath in the parcel
            // throws instead of building a voucher.
            val title = parcel.readString()!!
            val itineraryId = parcel.readLong()
            val description = parcel.readString()!!
            val imagePath = parcel.readString()!!
            val hasVideo = parcel.readInt() != 0
            val hasImage = parcel.readInt() != 0
            val isDetail = parcel.readInt() != 0

            return VoucherItem(
                id,
                title,
                itineraryId,
                description,
                imagePath,
                hasVideo,
                hasImage,
                isDetail
            )
        }

        /**
         * newArray returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<VoucherItem>(size)
    }

    /**
     * This hand-written toString labels itemId as id.
     */
    override fun toString(): String {
        return "VoucherItem(" +
                "id=$itemId, " +
                "title=$title, " +
                "itineraryId=$itineraryId, " +
                "description=$description, " +
                "imagePath=$imagePath, " +
                "hasVideo=$hasVideo, " +
                "hasImage=$hasImage, " +
                "isDetail=$isDetail)"
    }
}
