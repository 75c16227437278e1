/*
 * Maps a PoiListState to its showAllMode value, usable as a plain function of the state.
 */
package galsatia.pgs.com.galsatia.features.maps

import poilist.PoiListMode

internal object PoiListModeSelector :
    Function1<MapViewModel.PoiListState, PoiListMode> {
    override fun invoke(it: MapViewModel.PoiListState) = it.showAllMode
}
