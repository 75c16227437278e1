package app.journals

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.journal.DayItem
import app.journey.day.JournalDayFragment

class DaysPagerAdapter(
    activity: FragmentActivity,
    private val journalId: Long,
    private val days: List<DayItem>,
    private val editable: Boolean,
    private val showTimes: Boolean
) : FragmentStateAdapter(activity) {

    /**
     * Only holds fragments made by createFragment. Pages that FragmentStateAdapter restores from
     * saved state skip createFragment, so getFragmentAt can return null for them. Entries are never
     * removed.
     */
    private val hashMap = HashMap<Int, JournalDayFragment>()

    override fun createFragment(position: Int): Fragment {
        val fragment = JournalDayFragment.newInstance(journalId, position, days[position], editable, showTimes)
        hashMap[position] = fragment
        return fragment
    }

    fun getFragmentAt(position: Int): JournalDayFragment? {
        return hashMap[position]
    }

    override fun getItemCount(): Int {
        return days.size
    }

    override fun toString(): String {
        val lines = hashMap.entries
                .map { (index, fragment) -> "\n    [$index] - $fragment" }
        return "hashMap: [\n$lines\n]"
    }
}
