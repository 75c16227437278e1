/*
 * Shows a point of interest's optional image and its description text with links, both taken from
 * the arguments. A touch that starts on the description reports the scroll view to the listener
 * set by setOnTapListener.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.binding.PoiDetailBinding
import app.widgets.setLinkedText
import com.bumptech.glide.Glide

class PoiDetailFragment : Fragment() {

    companion object {
        private const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        private const val IMAGE_PATH_KEY = "IMAGE_PATH_KEY"
    }

    private var binding: PoiDetailBinding? = null
    private var onTapListener: ((View) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PoiDetailBinding.inflate(layoutInflater, container, false).apply {
            arguments?.let {
                val imageUrlPath = it.getString(IMAGE_PATH_KEY)
                // The image is hidden when the path is null or empty. Glide.with(this fragment)
                // ties the load to the fragment's lifecycle.
                poiDetailImage.isVisible = !imageUrlPath.isNullOrEmpty()
                imageUrlPath?.let {
                    Glide.with(this@PoiDetailFragment).load(it).into(poiDetailImage)
                }
                it.getString(DESCRIPTION_KEY)?.let { text ->
                    poiDetailDescription.setLinkedText(text)
                }
            }
            // This listener is set even when there are no arguments, so a touch on an empty page
            // is still reported.
            poiDetailDescription.setOnTouchListener { view, event -> onDescriptionTouch(this, view, event) }
        }
        return requireBinding().root
    }

    /**
     * Acts only on ACTION_DOWN, so the listener is called once per gesture. Returning false lets
     * the text view still handle the rest of the touch.
     */
    private fun onDescriptionTouch(detailBinding: PoiDetailBinding, view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onTapListener?.invoke(detailBinding.nestedScrollView)
        }
        view.performClick()
        return false
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun requireBinding(): PoiDetailBinding = binding!!

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onTapListener = listener
    }
}
