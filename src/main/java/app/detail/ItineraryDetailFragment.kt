/*
 * Shows one nested itinerary from a LocationItem passed in its arguments: an image list, a title,
 * a feature list and a caption inside a scrolling layout. A touch that starts on the caption, the
 * header or the feature list reports the scroll view to the listener set by setOnTapListener,
 * which LocationPagerAdapter supplies. The binding exists only between onCreateView and
 * onDestroyView.
 */
package app.detail

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.binding.GalleryScreenBinding2
import app.gallery.ImageAdapter
import app.itinerary.ui2.FeatureAdapter
import app.map.MapItem as MapDetailItem
import app.map.markers.MapViewModel

class ItineraryDetailFragment : BaseDetailFragment() {

    companion object {
        private const val NESTED_ITINERARY_ARGS = "NESTED_ITINERARY_ARGS"
    }

    private var binding: GalleryScreenBinding2? = null
    private val viewModel: MapViewModel by activityViewModels()
    private val imageAdapter = ImageAdapter()
    private var onTapListener: ((View) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GalleryScreenBinding2.inflate(layoutInflater, container, false).apply {
            // From API 33 the typed getParcelable is used, and older releases use the untyped
            // form. If the argument or its nestedItinerary is null, the layout keeps its defaults
            // and no touch listeners are set.
            val itineraryItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(NESTED_ITINERARY_ARGS, MapDetailItem.LocationItem::class.java)
            } else {
                arguments?.getParcelable<MapDetailItem.LocationItem>(NESTED_ITINERARY_ARGS)
            }
            itineraryItem?.nestedItinerary?.let {
                // An empty image or feature list hides its view instead of getting an adapter.
                if (it.images.isNotEmpty()) {
                    nestedItineraryViewImages.adapter = imageAdapter
                    imageAdapter.submitList(it.images)
                } else {
                    nestedItineraryViewImages.isVisible = false
                }
                titleView.text = it.shortDescription ?: ""
                if (it.features.isNotEmpty()) {
                    nestedItineraryViewFeatures.adapter = FeatureAdapter(viewModel, it)
                } else {
                    nestedItineraryViewFeatures.isVisible = false
                }
                captionView.text = it.fullDescription ?: ""
                captionView.setOnTouchListener(::onTitleTouch)
                headerLayout.setOnTouchListener(::onImagesTouch)
                nestedItineraryViewFeatures.setOnTouchListener(::onFeaturesTouch)
            }
        }
        return requireBinding().root
    }

    /**
     * All three touch handlers act only on ACTION_DOWN, so the listener is called once per
     * gesture. They pass the scroll view rather than the touched view, and return false so the
     * view still handles the rest of the touch.
     */
    private fun onTitleTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTapListener?.invoke(requireBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    private fun onImagesTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTapListener?.invoke(requireBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    private fun onFeaturesTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTapListener?.invoke(requireBinding().nestedScrollView)
        }
        view.performClick()
        return false
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    fun requireBinding(): GalleryScreenBinding2 = binding!!

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onTapListener = listener
    }
}
