/*
 * Maps a PoiListState to its items list, usable wherever a plain function of the state is
 * expected.
 */
package galsatia.pgs.com.galsatia.features.maps

import app.itinerary.detail.PoiListItem

internal object PoiListItemsSelector :
    Function1<MapViewModel.PoiListState, List<PoiListItem>> {
    override fun invoke(it: MapViewModel.PoiListState) = it.items
}
