package app.booking

import androidx.recyclerview.widget.DiffUtil
import app.stays.Hotel

object HotelDiffCallback : DiffUtil.ItemCallback<Hotel>() {
    override fun areItemsTheSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return oldItem.sameItem(newItem)
    }

    override fun areContentsTheSame(oldItem: Hotel, newItem: Hotel): Boolean {
        return oldItem.sameContent(newItem)
    }

    /**
     * Items are the same hotel when their reference codes match.
     */
    private fun Hotel.sameItem(newItem: Hotel): Boolean {
        return referenceCode == newItem.referenceCode
    }

    /**
     * Contents match only when equal in every field, so any field change redraws the row.
     */
    private fun Hotel.sameContent(newItem: Hotel): Boolean {
        return this == newItem
    }
}
