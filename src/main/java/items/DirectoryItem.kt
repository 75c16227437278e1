/*
 * Models a directory entry that may own child entries, forming a tree, and flattens that whole
 * tree into an Android Parcel. writeToParcel emits the fixed fields, then a presence flag before
 * each nullable Long, then a child count followed by each child written recursively.
 * createFromParcel walks the same layout and calls itself for each child, so reader and writer
 * must keep identical order.
 */
package items

import android.os.Parcel
import android.os.Parcelable

data class DirectoryItem(
    override val itemId: Long,
    override val title: String,
    override val itineraryId: Long,
    override val description: String,
    val imagePath: String,
    override val hasVideo: Boolean,
    override val hasImage: Boolean,
    override val isDetail: Boolean,
    val parentId: Long? = null,
    val children: MutableList<DirectoryItem> = mutableListOf(),
    val weekdaysRestriction: Int = 0,
    val videoAssetId: Long? = null
) : ItineraryItem(), Parcelable {

    /**
     * resolveTarget sends an item with any children straight to DirectoryTarget.
     */
    fun hasChildren(): Boolean = children.isNotEmpty()

    fun hasParent(): Boolean = parentId != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(title)
        parcel.writeLong(itineraryId)
        parcel.writeString(description)
        parcel.writeString(imagePath)
        parcel.writeInt(if (hasVideo) 1 else 0)
        parcel.writeInt(if (hasImage) 1 else 0)
        parcel.writeInt(if (isDetail) 1 else 0)

        // writeLong cannot carry null, so a 0/1 flag comes before the value. For parentId = 42 the
        // parcel gets 1 then 42; for null it gets only 0.
        if (parentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(parentId)
        }

        // The count tells the reader how many nested children to read. Each child writes its own
        // subtree, so a deep tree nests just as deeply in the parcel.
        parcel.writeInt(children.size)

        children.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(weekdaysRestriction)

        if (videoAssetId != null) {
            parcel.writeInt(1)
            parcel.writeLong(videoAssetId)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<DirectoryItem> {
        override fun createFromParcel(parcel: Parcel): DirectoryItem {
            val id = parcel.readLong()
            val title = parcel.readString()!!
            val itineraryId = parcel.readLong()
            val description = parcel.readString()!!
            val imagePath = parcel.readString()!!
            val hasVideo = parcel.readInt() != 0
            val hasImage = parcel.readInt() != 0
            val isDetail = parcel.readInt() != 0

            // Mirrors the flag written for parentId: the Long is read only when the flag is
            // non-zero.
            val hasParentId = parcel.readInt() != 0
            val parentId = if (hasParentId) parcel.readLong() else null

            val childrenSize = parcel.readInt()
            val children = mutableListOf<DirectoryItem>()

            // This is a recursive read. Each child consumes its whole subtree before the next
            // sibling, matching the depth-first write order.
            repeat(childrenSize) {
                children.add(createFromParcel(parcel))
            }

            val weekdaysRestriction = parcel.readInt()

            // Uses the same flag-then-value scheme as parentId; a zero flag leaves videoAssetId
            // null.
            var videoAssetId: Long? = null
            if (parcel.readInt() != 0) {
                videoAssetId = parcel.readLong()
            }

            return DirectoryItem(
                id,
                title,
                itineraryId,
                description,
                imagePath,
                hasVideo,
                hasImage,
                isDetail,
                parentId,
                children,
                weekdaysRestriction,
                videoAssetId
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<DirectoryItem>(size)
    }

    /**
     * children prints each child's toString in turn, so the output grows with the whole subtree.
     */
    override fun toString(): String {
        return "DirectoryItem(" +
                "id=$itemId, " +
                "title=$title, " +
                "itineraryId=$itineraryId, " +
                "description=$description, " +
                "imagePath=$imagePath, " +
                "hasVideo=$hasVideo, " +
                "hasImage=$hasImage, " +
                "isDetail=$isDetail, " +
                "parentId=$parentId, " +
                "children=$children, " +
                "weekdaysRestriction=$weekdaysRestriction, " +
                "videoAssetId=$videoAssetId)"
    }
}
