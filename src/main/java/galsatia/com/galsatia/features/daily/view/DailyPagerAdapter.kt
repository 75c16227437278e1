/*
 * Supplies a ViewPager2 with one DailyFragment per DailyViewModel, in list order, and gives every
 * page the same compact and read-only flags.
 */
package galsatia.com.galsatia.features.daily.view

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import dailies.DailyViewModel

internal class DailyPagerAdapter(
    activity: FragmentActivity,
    val dailyViewModels: List<DailyViewModel>,
    val isCompact: Boolean,
    val isReadOnly: Boolean
) : FragmentStateAdapter(activity) {

    override fun createFragment(currentPosition: Int) =
        DailyFragment.newInstance(dailyViewModels[currentPosition], isCompact, isReadOnly)

    override fun getItemCount() = dailyViewModels.size

    /**
     * Returns the model shown at a pager position; a position outside the list throws.
     */
    fun getDailyViewModel(position: Int): DailyViewModel {
        return dailyViewModels[position]
    }
}
