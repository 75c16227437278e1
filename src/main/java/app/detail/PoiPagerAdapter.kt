/*
 * A DetailPagerAdapter under its own name, with no added behaviour.
 */
package app.detail

import androidx.fragment.app.FragmentActivity
import app.map.MapItem as MapDetailItem

class PoiPagerAdapter(activity: FragmentActivity, list: List<MapDetailItem>) : DetailPagerAdapter(activity, list)
