/*
 * Shows one overlay: an HTML description, a center-cropped left image and a fit-centered right
 * image that retries once on failure. newInstance stores the overlay in the arguments under
 * "INNER", and onViewCreated reads it back and calls showOverlay. updateOverlay rewrites that
 * argument and redraws, so a recreated fragment shows the latest overlay. The binding exists only
 * between onCreateView and onDestroyView, so every method that uses binding!! must run inside that
 * window. adjustInitialSpace sizes a spacer once, after the first layout pass.
 */
package ui.overlay

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.base.BarsAwareFragment
import app.base.BaseActivity
import app.binding.DetailScreenBinding
import app.overlay.Overlay
import app.resources.Bools
import app.resources.Dimens
import app.widgets.HtmlUtils
import app.widgets.setHtmlText
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlin.math.roundToInt
import logging.LoggerImpl

class OverlayFragment : BarsAwareFragment() {
    /**
     * Null whenever no view exists; the layout listener checks it before touching views.
     */
    private var binding: DetailScreenBinding? = null
    /**
     * Holds the overlay most recently passed to showOverlay.
     */
    private lateinit var currentOverlayInner: Overlay

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DetailScreenBinding.inflate(layoutInflater, container, false)
        // Must run after binding is assigned, because it dereferences binding!! immediately.
        adjustInitialSpace()
        return binding!!.root
    }

    // Drop the binding so the destroyed view is not kept in memory
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * A null image URL leaves that ImageView as it was, so an update without an image keeps the
     * previous picture. The description, by contrast, is always reset.
     */
    fun showOverlay(overlay: Overlay){
        currentOverlayInner = overlay
        setDescription(overlay.description)
        overlay.leftImageUrl?.let {leftUrl ->
            val options =
                RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
            // Glide.with(this) ties the request to this fragment's lifecycle.
            Glide.with(this)
                .load(leftUrl)
                .apply(options)
                .listener(InnerImageErrorListener())
                .into(binding!!.imageLeft)
        }

        overlay.rightImageUrl?.let { rightUrl ->
            val options =
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
            Glide.with(this)
                .load(rightUrl)
                .apply(options)
                .listener(object : RequestListener<Drawable?> {
                    // Returning true marks the failure as handled, so Glide does not apply its own
                    // error handling to the target. The retry is posted to the main thread rather
                    // than started inside the callback. The fallback request carries no listener,
                    // so a second failure is not retried again.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        Handler(Looper.getMainLooper()).post {
                            loadFallback(this@OverlayFragment, model, target)
                        }
                        return true
                    }

                    // Returning false lets Glide place the loaded drawable into the view as usual.
                    private fun handleResource(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return handleResource(resource, model, target, dataSource, isFirstResource)
                    }
                })
                .into(binding!!.imageRight)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The divider height is the dimension rounded to whole pixels plus the activity's bar
        // height, or 0 if the host is not a BaseActivity. For example, 12.4px rounds to 12, and a
        // bar height of 60 gives 72.
        val dividerLayoutParams = binding!!.dividerTop.layoutParams
        dividerLayoutParams.height = this.resources.getDimension(Dimens.dividerTopHeight).roundToInt() +
                ((activity as? BaseActivity)?.barHeight ?: 0)
        // API 33 added the typed getParcelable overload; older releases only have the deprecated
        // untyped one.
        if(Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("INNER", Overlay::class.java)
                ?.let {
                    showOverlay(it)
                }
        } else{
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Overlay>("INNER")?.let {
                showOverlay(it)
            }
        }
    }

    fun setDescription(message: String?) {
        // No description present - hide description views entirely
        if(message == null || message.isEmpty()) {
            binding!!.footerLayout.visibility = View.GONE
            binding!!.frameContent.visibility = View.GONE

            // Make the spacer and the top divider transparent
            val context = requireContext()
            binding!!.initialSpace.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            binding!!.dividerTop.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

            binding!!.frameTop.visibility = View.VISIBLE
        }

        else {
            // Both branches set footer and content visibility, so switching between an empty and a
            // non-empty description restores the views each time.
            binding!!.footerLayout.visibility = View.VISIBLE
            binding!!.frameContent.visibility = View.VISIBLE
            val description = binding!!.description
            description.setHtmlText(message)
        }
    }

    /**
     * The spacer height is the scroll view height minus the right image height minus 192dp on
     * tablets or 96dp otherwise. For example, a 1800px scroll view and a 600px image at density
     * 2.0 on a phone give 1800 - 600 - 192 = 1008px.
     */
    private fun adjustInitialSpace() {
        /* Once laid out, size the initial space to the scroll view height minus the right image and a fixed margin */
        val initialSpace = binding!!.initialSpace
        initialSpace.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //If the view has been removed, do nothing
                if(binding == null) return

                val initialSpace = binding!!.initialSpace
                // The listener removes itself on its first call, so the spacer is sized once, from
                // the first completed layout.
                HtmlUtils.removeLayoutListener(initialSpace, this)
                val verticalMargin = (binding!!.scrollView.measuredHeight
                        - binding!!.imageRight.measuredHeight
                        - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    (if (initialSpace.resources.getBoolean(Bools.isTablet)) 192 else 96).toFloat(),
                    initialSpace.resources.displayMetrics
                ). toInt())

                // Replaces the spacer's layout params with full-width LinearLayout params of the
                // computed height.
                initialSpace.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, verticalMargin)
                HtmlUtils.removeLayoutListener(initialSpace, this)
            }
        })
    }

    fun updateOverlay(overlay: Overlay){
        // If arguments is null, only the display is updated, and a recreated fragment would not
        // see this overlay.
        arguments?.putParcelable("INNER", overlay)
        showOverlay(overlay)
    }

    /**
     * Logs the failed model and returns false from both callbacks, so Glide keeps its default
     * handling of both success and failure.
     */
    class InnerImageErrorListener: RequestListener<Drawable?> {
        override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
        ): Boolean {
            LoggerImpl.logError(Exception("Glide: Inner image error mode: $model"))
            return false
        }

        private fun handleResource(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>,
                dataSource: DataSource,
                isFirstResource: Boolean
        ): Boolean {
            return handleResource(resource, model, target, dataSource, isFirstResource)
        }
    }

    companion object {
        /**
         * The overlay travels in the arguments Bundle, so it is available again when the system
         * recreates the fragment.
         */
        fun newInstance(overlayInner: Overlay): OverlayFragment {
            val args = Bundle()
            args.putParcelable("INNER", overlayInner)
            val innerFragment = OverlayFragment()
            innerFragment.arguments = args
            return innerFragment
        }

        /**
         * Does nothing if the fragment has no context, for example once it is detached. It reloads
         * the same model into the same target, skipping the memory cache.
         */
        private fun loadFallback(
            fragment: OverlayFragment,
            model: Any?,
            target: Target<Drawable?>
        ) {
            fragment.context?.let {
                val options = RequestOptions().skipMemoryCache(true)
                Glide.with(it).load(model).apply(options).into(target)
            }
        }
    }
}
