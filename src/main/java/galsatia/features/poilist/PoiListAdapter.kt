/*
 * Shows a settings list made of a title row, one radio row per location and a final row of two
 * distance-unit buttons. setSettingsData rebuilds the whole list. getItemViewType passes each
 * item's type number to onCreateViewHolder, which picks the layout. SettingsViewHolder.bind then
 * fills each row and wires its taps to the listener given to the constructor. A location tap only
 * reports the id, while a unit tap recolors its buttons at once and then reports the unit.
 */
package galsatia.features.poilist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.itinerary.detail.LocationData
import app.itinerary.detail.SettingsData
import app.resources.ColorRes
import app.itinerary5.DistanceUnit
import app.binding.LinearRootBinding
import galsatia.pgs.com.galsatia.databinding.PoiListSettingsItemBinding
import galsatia.pgs.com.galsatia.databinding.PoiListSettingsLengthUnitBinding
import app.binding.TextViewBinding

class PoiListAdapter(private val onSettingsItemClickListener: OnSettingsItemClickListener) :
    RecyclerView.Adapter<PoiListAdapter.SettingsViewHolder>() {

    /**
     * The numbers 1, 2 and 3 must match the branches in onCreateViewHolder, because any other
     * value falls through to LinearRootBinding.
     */
    sealed class SettingsItem(val type: Int) {
        data object Title : SettingsItem(1)
        data class LocationItem(val location: LocationData, val isChecked: Boolean) : SettingsItem(2)
        data class LengthUnit(val selectedDistanceUnit: DistanceUnit) : SettingsItem(3)
    }

    private val items: MutableList<SettingsItem> = mutableListOf()

    /**
     * The list is always ordered as the title, then the locations in their given order, then the
     * unit row, so three locations give five rows at positions 0 to 4.
     */
    fun setSettingsData(settingsData: SettingsData) {
        items.clear()
        items.add(SettingsItem.Title)
        items.addAll(settingsData.locations.map {
            SettingsItem.LocationItem(it,
                settingsData.selectedLocationId == it.id)
        })
        items.add(SettingsItem.LengthUnit(settingsData.selectedDistanceUnit))

        // The whole list is replaced, so every row is refreshed rather than only the changed ones.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * The colors swap between states: checked gives a PRIMARY background with ON_PRIMARY text, and
     * unchecked gives the reverse.
     */
    fun setButtonState(button: Button, checked: Boolean) {
        button.setBackgroundColor(ContextCompat.getColor(button.context,
            if (checked) ColorRes.PRIMARY else ColorRes.ON_PRIMARY))
        button.setTextColor(ContextCompat.getColor(button.context,
            if (checked) ColorRes.ON_PRIMARY else ColorRes.PRIMARY))
    }

    /**
     * Both branches set exactly one button as checked and the other as unchecked, so the pair
     * always shows a single choice.
     */
    private fun bindDistanceUnit(binding: PoiListSettingsLengthUnitBinding, distanceUnit: DistanceUnit) =
        when (distanceUnit) {
            DistanceUnit.KILOMETERS -> {
                setButtonState(binding.poiListSettingsKm, true)
                setButtonState(binding.poiListSettingsMiles, false)
            }
            DistanceUnit.MILES -> {
                setButtonState(binding.poiListSettingsKm, false)
                setButtonState(binding.poiListSettingsMiles, true)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The Title row gets TextViewBinding, but bind has no branch for Title, so it shows
        // whatever the layout itself holds.
        val binding: ViewBinding = when (viewType) {
            1 -> TextViewBinding.inflate(inflater, parent, false)
            2 -> PoiListSettingsItemBinding.inflate(inflater, parent, false)
            3 -> PoiListSettingsLengthUnitBinding.inflate(inflater, parent, false)
            else -> LinearRootBinding.inflate(inflater, parent, false)
        }
        return SettingsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class SettingsViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each cast holds because the item at a position and the binding built for that position
         * share the same type number.
         */
        fun bind(item: SettingsItem) {
            when (item) {
                is SettingsItem.LocationItem -> {
                    (binding as PoiListSettingsItemBinding).radioButton.let {
                        it.text = item.location.name
                        it.isChecked = item.isChecked
                        // The other radio rows are not updated here; they change only when the
                        // caller passes new SettingsData.
                        it.setOnClickListener {
                            onSettingsItemClickListener.onLocationSelected(item.location.id)
                        }
                    }
                }
                is SettingsItem.LengthUnit -> {
                    (binding as PoiListSettingsLengthUnitBinding).also { dualButtonItemBinding ->
                        bindDistanceUnit(dualButtonItemBinding,
                            item.selectedDistanceUnit)
                        // The buttons recolor before the listener is told, but items keeps the old
                        // unit, so rebinding this row shows the stored unit until setSettingsData
                        // runs again.
                        dualButtonItemBinding.poiListSettingsKm.setOnClickListener {
                            DistanceUnit.KILOMETERS.let {
                                bindDistanceUnit(dualButtonItemBinding, it)
                                onSettingsItemClickListener.onDistanceUnitSelected(it)
                            }
                        }
                        dualButtonItemBinding.poiListSettingsMiles.setOnClickListener {
                            DistanceUnit.MILES.let {
                                bindDistanceUnit(dualButtonItemBinding, it)
                                onSettingsItemClickListener.onDistanceUnitSelected(it)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    interface OnSettingsItemClickListener {
        fun onLocationSelected(locationId: Long)
        fun onDistanceUnitSelected(distanceUnit: DistanceUnit)
    }

    companion object
}
