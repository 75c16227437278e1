package galsatia.com.galsatia.features.daily.view

import l5.p_2
import o9.a_2
import viewmodel.DailyViewModel

class DailyPagerAdapter(
    activity: p_2,
    val dailyViewModels: List<DailyViewModel>,
    val isCompact: Boolean,
    val isReadOnly: Boolean
) : a_2(activity) {

    /**
     * Builds the page for a position, which must lie within dailyViewModels or the indexing
     * throws.
     */
    override fun I(currentPosition: Int) =
        DailyFragment.newInstance(dailyViewModels[currentPosition], isCompact, isReadOnly)

    override fun g() = dailyViewModels.size

    fun getDailyViewModel(position: Int): DailyViewModel {
        return dailyViewModels[position]
    }
}
