package drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryModel

/**
 * The side menu's rows. On the home screen: the menu items, then the traveller's other
 * itineraries; on the login screen: "Log in" and the information pages. Each entry's id is the
 * string resource of its label, which the click handler switches on.
 */
class DrawerAdapter(private val context: Context, loginScreen: Boolean) : BaseAdapter() {

    sealed class Entry(val labelRes: Int) {
        class MenuEntry(labelRes: Int) : Entry(labelRes)
        class ItineraryEntry(val itinerary: ItineraryModel) : Entry(R.string.menu_itinerary)
    }

    private val menuEntries = if (loginScreen) listOf(
        R.string.menuLogin, R.string.menuFaq, R.string.menuTerms, R.string.menuAbout, R.string.menuPrivacyPolicy
    ).map { Entry.MenuEntry(it) } else listOf(
        R.string.menu_settings,
        R.string.menu_itineraries,
        R.string.menu_refresh,
        R.string.menu_faq,
        R.string.menu_about,
        R.string.menu_terms,
        R.string.menu_privacy,
        R.string.menu_login,
    ).map { Entry.MenuEntry(it) }

    private var entries: List<Entry> = menuEntries

    fun setData(itineraries: List<ItineraryModel>) {
        entries = menuEntries + itineraries.map { Entry.ItineraryEntry(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Entry = entries[position]

    override fun getItemId(position: Int): Long = entries[position].labelRes.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        view.text = when (val entry = entries[position]) {
            is Entry.MenuEntry -> context.getString(entry.labelRes)
            is Entry.ItineraryEntry -> entry.itinerary.refCode()
        }
        return view
    }
}
