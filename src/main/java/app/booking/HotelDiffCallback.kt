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
     * Items match only when equal in every field, so any field change counts as a different item.
     */
    private fun Hotel.sameItem(newItem: Hotel): Boolean {
        return this == newItem
    }

    /**
     * Contents are compared by reference code alone.
     */
    private fun Hotel.sameContent(newItem: Hotel): Boolean {
        return referenceCode == newItem.referenceCode
    }
}
