/*
 * Renders feature sections, each as a row that holds its own nested RecyclerView. The rows are
 * filled by ImageListAdapter. setSections replaces the whole content, and every nested list draws
 * its item views from one shared pool.
 */
package app.features

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconRecyclerBinding
import app.itinerary.FeaturesSection

/**
 * Binds a list of [FeaturesSection] objects to a RecyclerView, rendering each section
 * as a titled nested list of items that share one view pool.
 */
class SectionsAdapter : RecyclerView.Adapter<SectionsAdapter.SectionViewHolder>() {

    private val sections = mutableListOf<FeaturesSection>()
    private val sharedPool = RecyclerView.RecycledViewPool()

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until this is called again. The full refresh redraws every row.
     */
    fun setSections(featuresSections: List<FeaturesSection>) {
        sections.clear()
        sections.addAll(featuresSections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val binding = IconRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections[position])
    }

    override fun getItemCount(): Int = sections.size

    /**
     * The holder is inner so that it can reach the adapter's sharedPool.
     */
    inner class SectionViewHolder(private val binding: IconRecyclerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(section: FeaturesSection) {
            binding.titleView.text = section.title
            with(binding.recyclerView) {
                // A new adapter is made on each bind, so a recycled row shows only the new
                // section's items. The shared pool lets item views move between sections.
                adapter = ImageListAdapter(section.features)
                setRecycledViewPool(sharedPool)
            }
        }
    }
}
