/*
 * Models selectable icons as a sealed hierarchy: each subclass passes its id up as itemId and
 * exposes a mutable isSelected, so callers can toggle selection the same way for both kinds.
 */
package app.itinerary5

import app.itinerary.Poi.PoiType

sealed class SelectableItem(
    open val itemId: Int,
    open var isSelected: Boolean
) {
    data class PoiIconItem(
        val id: Int,
        val label: String,
        val localPath: String,
        override var isSelected: Boolean,
        val type: PoiType
    ) : SelectableItem(id, isSelected)

    data class StaticIconItem(
        val id: Int,
        val labelResId: Int,
        val iconResId: Int,
        override var isSelected: Boolean
    ) : SelectableItem(id, isSelected)
}
