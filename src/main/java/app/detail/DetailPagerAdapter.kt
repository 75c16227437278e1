/*
 * Feeds a ViewPager2 with one detail page per map item, choosing a web, PDF or plain detail
 * fragment from each item's flags. Every page's tap goes through the adapter's own onTapListener,
 * which the host sets with setOnTapListener. Pages built by createFragment get the listener when
 * created, and pages restored by the fragment manager get it from the transaction callback. Stable
 * ids come from a counter that is never reset, so each updateItems call gives every page a new id,
 * and the pager drops and rebuilds all pages.
 */
package app.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.map.MapItem as MapDetailItem
import document.Document

abstract class DetailPagerAdapter(activity: FragmentActivity, list: List<MapDetailItem>) : FragmentStateAdapter(activity) {

    /**
     * The constructor enforces PoiDetailItem here. updateItems does not, but the cast in
     * createFragment throws for any other subtype.
     */
    var items: List<MapDetailItem> = list.map { it as MapDetailItem.PoiDetailItem }
        private set
    private var onTapListener: ((View) -> Unit)? = null
    /**
     * Only grows: a first list of 3 items gets ids 0, 1 and 2, and a later updateItems with 2
     * items gives 3 and 4.
     */
    private var nextItemId = 0L
    private var itemIds: List<Long> = items.map { nextItemId++ }

    init {
        // Pages the fragment manager restores after a recreation are not made by createFragment.
        registerFragmentTransactionCallback(object : FragmentTransactionCallback() {
            override fun onFragmentMaxLifecyclePreUpdated(fragment: Fragment, maxLifecycleState: Lifecycle.State): OnPostEventListener {
                // Runs each time a page's maximum lifecycle changes, so the listener is attached
                // again whether or not createFragment made the fragment.
                when (fragment) {
                    is WebDetailFragment -> fragment.setOnTapListener { onWebItemTap(it) }
                    is PdfDetailFragment -> fragment.setOnTapListener { onPdfItemTap(it) }
                    is PoiDetailFragment -> fragment.setOnTapListener { onPoiItemTap(it) }
                }
                return super.onFragmentMaxLifecyclePreUpdated(fragment, maxLifecycleState)
            }
        })
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = itemIds[position]

    /**
     * Returning false for an old id is what lets FragmentStateAdapter remove that page's fragment
     * after updateItems.
     */
    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

    override fun createFragment(position: Int): Fragment {
        val poiDetailItem = items[position] as MapDetailItem.PoiDetailItem
        // The order of checks decides the page. A URL document without a description becomes a web
        // page whose address is the item's textDescription, and this is checked before the PDF
        // case. Any item with a description falls through to PoiDetailFragment.
        if (poiDetailItem.hasUrlDocument && !poiDetailItem.hasDescription) {
            return WebDetailFragment().apply {
                setOnTapListener { onWebItemTap(it) }
                arguments = Bundle().apply {
                    // Bundle keys must match the private constants in each fragment's companion.
                    putString("WEBPAGE_URL_KEY", poiDetailItem.textDescription)
                }
            }
        }
        if (poiDetailItem.isPdfDocument && !poiDetailItem.hasDescription) {
            return PdfDetailFragment().apply {
                setOnTapListener { onPdfItemTap(it) }
                arguments = Bundle().apply {
                    // If the document is not a FileDocument the value is null, and the PDF
                    // fragment then loads nothing.
                    putString("FILE_URL_KEY", (poiDetailItem.document as? Document.FileDocument)?.file?.localPath)
                }
            }
        }
        return PoiDetailFragment().apply {
            setOnTapListener { onPoiItemTap(it) }
            arguments = Bundle().apply {
                if (poiDetailItem.hasTextMimeType) {
                    val document = poiDetailItem.document as? Document.FileDocument
                    document?.file?.localPath?.let {
                        putString("IMAGE_PATH_KEY", it)
                    }
                }
                poiDetailItem.description?.let {
                    putString("DESCRIPTION_KEY", it)
                }
            }
        }
    }

    fun updateItems(list: List<MapDetailItem>) {
        this.items = list
        this.itemIds = items.map { nextItemId++ }
        notifyDataSetChanged()
    }

    private fun onPoiItemTap(view: View) {
        onTapListener?.invoke(view)
    }

    private fun onWebItemTap(view: View) {
        onTapListener?.invoke(view)
    }

    private fun onPdfItemTap(view: View) {
        onTapListener?.invoke(view)
    }

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onTapListener = listener
    }
}
