package galsatia.pgs.com.galsatia.features.maps

import points.PoiListItem

internal object PoiListItemsSelector :
    Function1<MapViewModel.PoiListState, List<PoiListItem>> {
    /**
     * Returns the state's items unchanged, with no filtering or sorting.
     */
    override fun invoke(it: MapViewModel.PoiListState) = it.items
}
