package app.journals

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.journal.DayItem
import app.journey.day.JournalDayFragment

class DaysPagerAdapter(
    fm: FragmentManager,
    private val journalId: Long,
    private val days: List<DayItem>,
    private val editable: Boolean,
    private val showTimes: Boolean
) : FragmentStatePagerAdapter(fm) {

    /**
     * Only holds fragments made by getItem. Pages that FragmentStatePagerAdapter restores from
     * saved state skip getItem, so getFragmentAt can return null for them. Entries are never
     * removed.
     */
    private val hashMap = HashMap<Int, JournalDayFragment>()

    override fun getItem(position: Int): Fragment {
        val fragment = JournalDayFragment.newInstance(journalId, position, days[position], editable, showTimes)
        hashMap[position] = fragment
        return fragment
    }

    fun getFragmentAt(position: Int): JournalDayFragment? {
        return hashMap[position]
    }

    override fun getCount(): Int {
        return days.size
    }

    override fun toString(): String {
        val lines = hashMap.entries
                .map { (index, fragment) -> "\n    [$index] - $fragment" }
        return "hashMap: [\n$lines\n]"
    }
}
