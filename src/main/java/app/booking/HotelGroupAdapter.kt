/*
 * Shows hotels as cards in a RecyclerView list. HotelDiffCallback decides which rows changed. Each
 * bound card loads two images from the app assets and sends a tap to the login view model. The
 * holder is an inner class so that its click listener can reach the adapter's viewModel.
 */
package app.booking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import app.stays.Hotel
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.login.LoginViewModel

class HotelGroupAdapter(val viewModel: LoginViewModel) :
    ListAdapter<Hotel, HotelGroupAdapter.HotelViewHolder>(HotelDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HotelViewHolder {
        // Passing false lets RecyclerView attach the view itself, which it requires.
        val binding = CardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return HotelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HotelViewHolder, position: Int) {
        val hotel = getItem(position)

        holder.bind(hotel)
    }

    inner class HotelViewHolder(val binding: CardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(hotel: Hotel) {
            // Image names are appended to the asset folder path, so each name must be a file path
            // inside hotelgroup.
            Glide.with(binding.root)
                .load("file:///android_asset/hotelgroup/" + hotel.backgroundImage)
                .into(binding.image)

            Glide.with(binding.root)
                .load("file:///android_asset/hotelgroup/" + hotel.overlayImage)
                .into(binding.badge)

            // A tap logs in with the hotel's operator code and reference code, as a stay or a tour.
            itemView.setOnClickListener {
                viewModel.selectLoginChoice(hotel.operatorCode, hotel.referenceCode, hotel.type)
            }
        }
    }
}
