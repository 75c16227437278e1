/*
 * Shows map items in a bottom sheet whose pager uses one of three adapters (location, POI or
 * route), picked by a mode derived from the selected item. Callers fill the adapters through
 * setPoiItems and setItems, register listeners and the sheet callback, then call selectItem.
 * selectItem sets the mode and hands off to selectItemById, which swaps the adapter, moves the
 * pager, sets up the header, button and arrows, and returns the peek height. Arrow clicks do not
 * page by themselves; they hand the neighbouring item to the caller. Sheet state changes and taps
 * inside adapter pages call setupScroll to resize the focused page view.
 */
package galsatia.pgs.com.galsatia.features.maps.view.mapdetail

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import direction.ArrowDirection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import app.detail.DetailPagerAdapter
import app.detail.LocationPagerAdapter
import app.detail.PoiPagerAdapter
import app.detail.RoutePagerAdapter

import app.itinerary.Poi

import app.map.MapItem

import app.resources.StyleIds
import app.resources.ViewIds

import app.binding.TabsScreenBinding

import app.base.BaseActivity as AppContext

import galsatia.pgs.com.galsatia.components.GalleryView

class MapDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Poi and Track are grouped under Focus because selectItemById checks `mode is Mode.Focus` to
     * use per-item text and peek height. Nesting and None get a fixed 70% peek instead.
     * navigateItem sends None to the location adapter through its else branch, while the action
     * button does nothing in None.
     */
    sealed class Mode {
        sealed class Focus : Mode()

        data object Poi : Focus()
        data object Track : Focus()

        data object Nesting : Mode()
        data object None : Mode()
    }

    private var binding: TabsScreenBinding =
        TabsScreenBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This is the whole display height in pixels, not the height of this view; every peek height
     * is a fraction of it, e.g. 2000 px gives 1400 px at 0.7.
     */
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    private class BottomSheetCallback(
        private val hide: () -> Unit,
        private val offsetReached: (Boolean) -> Unit,
        private val view: MapDetailView
    ) : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Only settled states are handled. Collapsed and expanded report false/true to
         * offsetReached and reset the focused view's scroll; dragging, settling and other states
         * are ignored.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    offsetReached(false)
                    view.setupScroll(true)
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    hide()
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    offsetReached(true)
                    view.setupScroll(true)
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // no-op
        }
    }

    private var mode: Mode = Mode.None

    private var nestingAdapter: LocationPagerAdapter? = null
    private var poiAdapter: PoiPagerAdapter? = null
    private var trackAdapter: RoutePagerAdapter? = null

    /**
     * Starts from the view's visibility at construction and is kept in sync by
     * onVisibilityChanged.
     */
    private val visibilityState = MutableStateFlow<Boolean>(visibility == View.VISIBLE)
    val visibleState: StateFlow<Boolean> = visibilityState

    /**
     * Set by every adapter's tap listener; setupScroll resizes this view, or falls back to the
     * detail content view while it is null.
     */
    internal var focusedView: View? = null

    private fun navigateItem(
        direction: ArrowDirection,
        doOnArrowClick: (MapItem, ArrowDirection, Long?) -> Unit
    ) {
        // Returns without calling back when the adapter for the mode has not been created yet.
        val items = when (mode) {
            Mode.Poi -> poiAdapter?.items
            Mode.Track -> trackAdapter?.items
            else -> nestingAdapter?.items
        } ?: return

        val currentItem = items.getOrNull(binding.pager.currentItem)
        val currentId = currentItem?.id

        // The target is one step from the pager's current position. For example, PREVIOUS at
        // position 0 gives -1, getOrNull yields null, and the callback is skipped; the same
        // happens past the last item. The callback also gets the current item's id, which is null
        // when the position is outside the list.
        val targetIndex =
            if (direction == ArrowDirection.NEXT) binding.pager.currentItem + 1 else binding.pager.currentItem - 1
        val targetItem = items.getOrNull(targetIndex)

        targetItem ?: return
        doOnArrowClick(targetItem, direction, currentId)
    }

    fun tintBackground(color: Int) {
        // SRC_IN on the drawable's current state keeps the drawable's alpha but replaces its
        // colour.
        binding.includeBar.bar.background.current.colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Changing visibility here also updates visibleState through onVisibilityChanged. Setting
     * STATE_HIDDEN makes any registered callback call hide once the sheet reaches that state.
     */
    fun setSheetVisible(state: Boolean) {
        visibility = if (state) View.VISIBLE else View.GONE
        if (state) {
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).state =
                BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    fun setClickListeners(
        doOnArrowClick: (MapItem, ArrowDirection, Long?) -> Unit,
        doOnButtonClick: (MapItem) -> Unit
    ) {
        // With swiping off, the pager position changes only through selectItemById.
        binding.pager.isUserInputEnabled = false

        binding.mapDetailNext.setOnClickListener {
            navigateItem(ArrowDirection.NEXT, doOnArrowClick)
        }

        binding.mapDetailPrevious.setOnClickListener {
            navigateItem(ArrowDirection.PREVIOUS, doOnArrowClick)
        }

        binding.mapDetailButton.setOnClickListener {
            // Acts on the item at the pager's current position; in None there is no list, so the
            // click is ignored.
            val items = when (mode) {
                Mode.Poi -> poiAdapter?.items
                Mode.Track -> trackAdapter?.items
                Mode.Nesting -> nestingAdapter?.items
                Mode.None -> null
            }

            items ?: return@setOnClickListener
            items.getOrNull(binding.pager.currentItem)?.let { doOnButtonClick(it) }
        }
    }

    fun setSheetCallback(hide: () -> Unit, offsetReached: (Boolean) -> Unit) {
        // Each call adds another callback, so calling this twice makes both run on every state
        // change.
        BottomSheetBehavior.from(binding.mapDetailBottomSheet)
            .addBottomSheetCallback(BottomSheetCallback(hide, offsetReached, this))
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Only this view's own changes count, not an ancestor's. The stored value is read from
        // this view's visibility rather than the parameter. The loop retries the compare-and-set
        // if another writer changed the flow between the read and the set.
        if (changedView == this) {
            var value: Boolean
            do {
                value = visibilityState.value
            } while (!visibilityState.compareAndSet(value, this@MapDetailView.visibility == View.VISIBLE))
        }
    }

    /**
     * Despite its name, this fills the location adapter. After the first call it only replaces the
     * items, so the activity and tap listener from the first call stay in use.
     */
    fun setPoiItems(activity: AppContext, items: MutableList<MapItem>) {
        val currentAdapter = nestingAdapter
        if (currentAdapter != null) {
            currentAdapter.updateItems(items)
            return
        }
        nestingAdapter = LocationPagerAdapter(activity, items).apply {
            setOnTapListener {
                this@MapDetailView.focusedView = it
                this@MapDetailView.setupScroll(false)
            }
        }
    }

    fun setItems(activity: AppContext, items: MutableList<MapItem>) {
        // Every item must be a PoiDetailItem or the cast throws. TRACK and ROUTE items go to the
        // route adapter and the rest go to the POI adapter. For example, [poi A, track B, route C]
        // gives POI [A] and route [B, C].
        val poiItems =
            items.filterNot { (it as MapItem.PoiDetailItem).type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE }

        val currentPoiAdapter = poiAdapter
        if (currentPoiAdapter != null) {
            currentPoiAdapter.updateItems(poiItems)
        } else {
            poiAdapter = PoiPagerAdapter(activity, poiItems).apply {
                setOnTapListener {
                    focusedView = it
                    setupScroll(false)
                }
            }
        }

        val trackItems =
            items.filter { (it as MapItem.PoiDetailItem).type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE }

        val currentTrackAdapter = trackAdapter
        if (currentTrackAdapter != null) {
            currentTrackAdapter.updateItems(trackItems)
            return
        }
        trackAdapter = RoutePagerAdapter(activity, trackItems).apply {
            setOnTapListener {
                focusedView = it
                setupScroll(false)
            }
        }
    }

    fun selectItemById(itemId: Int): Int? {
        val pager = binding.pager

        // The adapter is swapped only when the pager holds a different adapter type. If the stored
        // adapter is still null, the pager gets null.
        val (currentAdapter, poiItems) = when (mode) {
            Mode.Poi -> {
                if (pager.adapter !is PoiPagerAdapter) pager.adapter = poiAdapter

                poiAdapter to poiAdapter?.items
            }

            Mode.Track -> {
                if (pager.adapter !is RoutePagerAdapter) pager.adapter = trackAdapter
                trackAdapter to trackAdapter?.items
            }

            else -> {
                if (pager.adapter !is LocationPagerAdapter) pager.adapter = nestingAdapter
                nestingAdapter to nestingAdapter?.items
            }
        }

        // Ids are compared after toInt. An index of -1 (id not found, or no adapter) skips
        // everything and returns null, leaving the sheet as it was.
        val index = poiItems?.indexOfFirst { it.id.toInt() == itemId } ?: -1

        if (currentAdapter != null && index >= 0) {
            val peekHeight = if (mode is Mode.Focus && currentAdapter is DetailPagerAdapter) {
                val currentItem =
                    currentAdapter.items[index] as MapItem.PoiDetailItem

                binding.mapDetailBottomGradient.visibility =
                    if (currentItem.hasDescription) View.VISIBLE else View.GONE
                binding.mapDetailName.text = currentItem.name
                // && binds tighter than ||, so HTML or URL documents show the button even without
                // a description. A text or PDF document needs hasDescription as well.
                binding.mapDetailButton.isVisible = currentItem.hasDescription &&
                        (currentItem.isTextDocument || currentItem.isPdfDocument) ||
                        currentItem.isHtmlDocument || currentItem.hasUrlDocument

                if (binding.mapDetailButton.isVisible) {
                    binding.mapDetailButton.text = binding.mapDetailButton.context.getString(
                        when {
                            currentItem.isTextDocument -> StyleIds.textDocumentAction
                            currentItem.isPdfDocument
                                    || currentItem.isHtmlDocument
                                    || currentItem.hasUrlDocument -> StyleIds.documentAction

                            else -> StyleIds.defaultAction
                        }
                    )
                }

                (currentItem.getLabelPriority() * screenHeight).toInt()
            } else {
                binding.mapDetailBottomGradient.visibility = View.VISIBLE
                binding.mapDetailButton.isVisible = true
                binding.mapDetailButton.text = binding.mapDetailButton.context.getString(StyleIds.defaultAction)

                (screenHeight * 0.7f).toInt()
            }

            // Jumps without a smooth scroll, so the pager lands on the item at once.
            binding.pager.setCurrentItem(index, false)
            // The name and the action button are never shown together.
            binding.mapDetailName.isVisible = !binding.mapDetailButton.isVisible
            // Arrows become invisible, keeping their layout space, at either end. For example,
            // with 3 items, index 0 hides previous and index 2 hides next.
            binding.mapDetailPrevious.isInvisible = index <= 0
            binding.mapDetailNext.isInvisible = (index + 1) >= currentAdapter.itemCount

            // The sheet is collapsed first, and the peek height is applied to the collapsed sheet
            // afterwards.
            setSheetVisible(true)
            BottomSheetBehavior.from(binding.mapDetailBottomSheet).peekHeight = peekHeight
            binding.mapDetailBottomSheet.isVisible = peekHeight > 0

            return peekHeight
        }

        return null
    }

    fun selectItem(item: MapItem): Int? {
        // The mode is kept even when the id is not found and selectItemById returns null.
        this.mode = when (item) {
            is MapItem.PoiDetailItem -> when (item.type) {
                Poi.PoiType.ROUTE, Poi.PoiType.TRACK -> Mode.Track
                else -> Mode.Poi
            }

            else -> Mode.Nesting
        }

        return selectItemById(item.id.toInt())
    }

    // Fits the focused view into the visible pager area, minus the image or gallery header.
    private fun setupScroll(reset: Boolean) {
        // Returns silently when neither a tapped view nor the detail content view exists.
        val focusedView = focusedView ?: findViewById<View>(ViewIds.detailContent) ?: return

        val containerRect = Rect()
        binding.pager.getLocalVisibleRect(containerRect)

        val fullContainerRect = Rect()
        focusedView.getLocalVisibleRect(fullContainerRect)

        val button: ImageView? = findViewById(ViewIds.detailImage)

        val bar: GalleryView? = findViewById(ViewIds.detailGallery)
        val visibleRect = Rect()
        button?.getLocalVisibleRect(visibleRect)
        // When both exist, the gallery's rectangle overwrites the image's, so the header height
        // comes from the gallery.
        bar?.getLocalVisibleRect(visibleRect)

        // The height left after the header, e.g. pager visible 1200 px minus header 400 px gives
        // an 800 px tall view. Setting bottom directly changes the frame without requesting
        // layout, so the value holds only until the parent next lays it out.
        val expectedBottom = focusedView.top + (containerRect.height() - visibleRect.height())

        if (focusedView.bottom != expectedBottom) {
            focusedView.bottom = focusedView.top + (containerRect.height() - visibleRect.height())
        }

        // True from sheet collapse/expand and false from taps. PDFView jumps to its first page and
        // any other view scrolls to its origin.
        if (reset) {
            when (focusedView) {
                is PDFView -> focusedView.jumpTo(0)
                else -> focusedView.scrollTo(0, 0)
            }
        }
    }
}
