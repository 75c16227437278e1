/*
 * Shows DayItems in a RecyclerView. updateDays swaps in a DaysModel's list, hide flags and locale,
 * then redraws everything. Each bound row loads its image and shows a localized day number only
 * when allowed. A click forwards the day to SummaryViewModel with the adapter's current flags.
 */
package app.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemDayBinding
import app.itinerary5.getLocalizedString
import app.resources.StyleIds
import com.bumptech.glide.Glide
import java.util.Locale
import galsatia.presentation.com.galsatia.features.summary.SummaryViewModel

class DaysAdapter(private val summaryViewModel: SummaryViewModel) :
    RecyclerView.Adapter<DaysAdapter.DayViewHolder>() {

    private val items: MutableList<DayItem> = ArrayList()
    /**
     * These start with numbers shown, unlike DaysModel's default of hidden, until updateDays runs.
     */
    private var isHideDays = false
    private var isHideDate = false
    private var locale = Locale.getDefault()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        val binding = ItemDayBinding.inflate(layoutInflater, parent, false)

        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item)
    }

    fun updateDays(days: DaysModel) {
        isHideDays = days.isHideDays
        isHideDate = days.isHideDate
        locale = days.getLocale()
        items.clear()
        items.addAll(days.days)
        // The whole list is redrawn, since no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class DayViewHolder(private val binding: ItemDayBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(day: DayItem) {
            val path = day.imagePath

            if (path != null) {
                Glide.with(itemView).load(path).into(binding.image)
            } else {
                // Rows are recycled, so clearing cancels any earlier load and blanks an image left
                // over from another day.
                Glide.with(itemView).clear(binding.image)
                binding.image.setImageDrawable(null)
            }

            binding.label.text = day.label

            var isShowDayNumber = false

            if (day.numberText != null && !isHideDays) {
                binding.dayNumber.text = binding.dayNumber.context.getLocalizedString(
                    locale, StyleIds.dayNumberFormat, day.numberText
                )

                isShowDayNumber = true
            }

            // Set on every bind so that a recycled row which showed a number hides it again.
            binding.dayNumber.visibility = if (isShowDayNumber) View.VISIBLE else View.GONE
            itemView.setOnClickListener { view ->
                onDayClick(this@DaysAdapter, day, view)
            }
        }

        private fun onDayClick(adapter: DaysAdapter, day: DayItem, view: View) {
            // The flags are read when the click happens, so a later updateDays changes what an
            // already bound row sends.
            adapter.summaryViewModel.sendDayEvent(day, adapter.isHideDays, adapter.isHideDate)
        }
    }
}
