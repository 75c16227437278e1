/*
 * Formats a waypoint as a slash followed by its latitude and longitude, with a comma between them:
 * "/latitude,longitude".
 */
package galsatia.pgs.com.galsatia.features.maps

import places.Waypoint

internal object WaypointFormatter :
    Function1<Waypoint, CharSequence> {
    override fun invoke(waypoint: Waypoint) =
        "/${waypoint.latitude},${waypoint.longitude}"
}
