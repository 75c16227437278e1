package drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import galsatia.pgs.com.galsatia.R

/**
 * The side menu's rows. Each row's item id is the string resource id of its title, so click
 * handlers can tell rows apart by it. The login screen's menu starts with "Log in".
 */
class DrawerAdapter(private val context: Context, loginScreen: Boolean) : BaseAdapter() {

    sealed class Entry {
        data class MenuEntry(val title: Int) : Entry()
    }

    private val entries: List<Entry> =
        (if (loginScreen) listOf(R.string.menuLogin) else emptyList()).plus(
            listOf(R.string.menuFaq, R.string.menuTerms, R.string.menuAbout, R.string.menuPrivacyPolicy)
        ).map { Entry.MenuEntry(it) }

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): Entry = entries[position]

    override fun getItemId(position: Int): Long = when (val entry = entries[position]) {
        is Entry.MenuEntry -> entry.title.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        when (val entry = entries[position]) {
            is Entry.MenuEntry -> view.setText(entry.title)
        }
        return view
    }
}
