/*
 * Shows one directory item with a video player. It also does the same attachment, header text and
 * background wiring as the list screen. The label-with-flag stream carries a video URL and an
 * autoplay flag: an empty URL shows a download button that asks the view model to autoplayFirst,
 * and any other URL is loaded into the VideoView. videoSize is captured when the player is
 * prepared and later drives the VideoView's layout params, which are recomputed once the container
 * has been laid out, both at setup and after orientation changes. Landscape hides the toolbar and
 * header and lets the video fill the screen, while portrait restores a 16:9 box below the action
 * bar. onPause and onResume carry the playback position and playing state across in fields.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.auth.NetworkMonitor
import app.binding.DirectoryVideoBinding
import app.buttons.ButtonItem
import app.directories.injection.DirectoryDetailsFragmentBase
import app.resources.DrawableIds
import app.resources.StyleIds
import app.resources.ViewIds
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import events.EventObserver
import app.menu.BottomMenuItem
import items.openItem
import items.ItineraryItem
import kotlinx.coroutines.launch
import logging.LoggerImpl
import ui.controls.MediaControls

class VideoDirectoryFragment : DirectoryDetailsFragmentBase<DirectoryVideoBinding>() {

    /**
     * Assigned in onViewCreated by setupMediaController, and its callback is cleared in
     * onDestroyView.
     */
    private lateinit var mediaController: MediaControls
    /**
     * Stays null until the first onPause, so onResume only seeks after a pause has stored a
     * position.
     */
    private var savedPosition: Int? = null
    /**
     * Holds width to height from the prepared player and is read by updateVideoSize. It is null
     * until a video has been prepared, and in that case relayouts do nothing.
     */
    private var videoSize: Pair<Int, Int>? = null
    /**
     * Set only when onPause actually pauses a playing video, and reset to false on every onResume.
     */
    private var wasPlaying: Boolean = false

    private fun onVideoUrlChanged(labelWithFlag: Pair<String, Boolean>) {
        val (url, autoplay) = labelWithFlag
        // With an empty URL only the download button is shown and wired, and the video view keeps
        // whatever it had before.
        if (url.isEmpty()) {
            binding.directoryVideoDownloadStart.run {
                visibility = View.VISIBLE
                setOnClickListener(::onDownloadClicked)
            }
        } else {
            binding.directoryVideoDownloadProgress.visibility = View.GONE
            binding.directoryVideoDownloadStart.run {
                visibility = View.GONE
                // The click listener is removed so the hidden button can no longer trigger another
                // autoplayFirst.
                setOnClickListener(null)
            }
            binding.videoView.run {
                setVideoPath(url)
                // Inside run, this is the VideoView. The URL is captured so that onVideoPrepared
                // can name it in its log entry.
                setOnPreparedListener { onVideoPrepared(url, this, it) }
                seekTo(1)
                // Playback starts here only when the stream's flag is true; otherwise the user
                // starts it from the media controls.
                if (autoplay) start()
            }
            binding.headerList.scrollToPosition(0)
        }
    }

    private fun onDownloadClicked(view: View) {
        // Without a validated network a long toast is shown and the download button stays visible.
        if (NetworkMonitor.isNetworkValidated()) {
            binding.directoryVideoDownloadStart.visibility = View.GONE
            binding.directoryVideoDownloadProgress.visibility = View.VISIBLE
            // The progress indicator stays visible until a non-empty URL arrives in
            // onVideoUrlChanged, which hides it.
            viewModel.autoplayFirst()
        } else {
            Toast.makeText(requireContext(), StyleIds.no_connection, Toast.LENGTH_LONG).show()
        }
    }

    fun onVideoPrepared(url: String, view: VideoView, mediaPlayer: MediaPlayer) {
        // A height of 0 is logged and replaced by 1 so that the division below cannot divide by
        // zero.
        val videoHeight = if (mediaPlayer.videoHeight == 0) {
            LoggerImpl.logErrorWithTag(
                    VideoDirectoryFragment::class.java.simpleName,
                    RuntimeException("VideoHeight is 0 for video path [$url]")
            )
            1
        } else {
            mediaPlayer.videoHeight
        }
        // This is integer division, so any video at least as wide as it is tall gives 1 or more
        // and any taller one gives 0. For example, 1920x1080 gives 1, so the width fills.
        // 1080x1920 gives 0, so the height fills, and so does 1000x1001.
        val aspectRatio = mediaPlayer.videoWidth / videoHeight
        // The player's own height is stored here, not the substitute 1, for later relayouts.
        videoSize = mediaPlayer.videoWidth to mediaPlayer.videoHeight
        val lp = if (aspectRatio >= 1) {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        lp.gravity = Gravity.CENTER
        view.layoutParams = lp
    }

    private fun onItemsChanged(list: List<BottomMenuItem>) {
        if (list.isEmpty()) {
            binding.attachmentsView.visibility = View.GONE
        } else {
            binding.attachmentsView.visibility = View.VISIBLE
            buttonListAdapterOf().setButtons(list)
            lifecycleScope.launch {
                loadBottomAdapters()
            }
        }
    }

    private fun openLink(it: ButtonItem) = it.openItem(requireActivity())

    private fun selectDirectory(item: ItineraryItem?) {
        textAdapter.setData(item!!)
    }

    private fun loadBackground(url: String) {
        val background = binding.directoryItemBackground
        SingletonImageLoader.get(background.context).enqueue(
            ImageRequest.Builder(background.context).data(url).target(background).build()
        )
    }

    private fun setupMediaController() {
        mediaController = MediaControls(requireActivity()).apply {
            // The fullscreen button is hidden while the controls are on screen and shown again
            // when they hide.
            setCallback(object : MediaControls.ControlsListener {
                override fun onShow() {
                    binding.videoFullscreenButton.visibility = View.GONE
                }

                override fun onHide() {
                    binding.videoFullscreenButton.visibility = View.VISIBLE
                    try {
                        // When the controls hide, this posts whether the screen is currently
                        // landscape.
                        viewModel.postOrientation(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    } catch (e: IllegalStateException) {
                        // the fragment may already be detached
                    }
                }

            })
        }
        mediaController.setAnchorView(binding.videoView)
        binding.videoView.setMediaController(mediaController)
    }

    private fun updateVideoSize(view: View) {
        videoSize?.let { (videoWidth, videoHeight) ->
            val containerRatio = view.width.toDouble() / view.height
            val videoRatio = videoWidth.toDouble() / videoHeight
            val lp = if (containerRatio >= videoRatio) {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            lp.gravity = Gravity.CENTER
            binding.videoView.layoutParams = lp
        }
    }

    private fun updateVideoLayout(view: View) {
        updateVideoSize(view)
    }

    private fun onFullscreenClicked(view: View) {
        val orientation = resources.configuration.orientation
        // Posts true when the screen is currently not landscape, and false when it is.
        viewModel.postPortrait(orientation != Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun setupViews() {
        binding.videoFullscreenButton.setOnClickListener(::onFullscreenClicked)
        val videoContainer = binding.videoContainer
        // If the container already has a valid size it is used right away. Otherwise a listener
        // waits for the next layout pass.
        if (videoContainer.isLaidOut && !videoContainer.isLayoutRequested) {
            updateVideoLayout(videoContainer)
        } else {
            videoContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it only runs for one layout and not
                    // for every later one.
                    view.removeOnLayoutChangeListener(this)
                    updateVideoLayout(view)
                }
            })
        }
        binding.headerList.adapter = textAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = DirectoryVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The show and hide handlers touch binding, so they are dropped before the view is
        // destroyed.
        mediaController.clearCallback()
        super.onDestroyView()
    }

    override fun onPause() {
        binding.videoView.apply {
            if (isPlaying) {
                pause()
                wasPlaying = true
            }
            // The position is stored on every pause, even when the video was already paused.
            savedPosition = currentPosition
        }
        super.onPause()
    }

    override fun onResume() {
        savedPosition?.let { position ->
            binding.videoView.apply {
                seekTo(position)
                if (wasPlaying) {
                    start()
                }
            }
        }
        // Reset on every resume, so the next onPause decides again from the current playing state.
        wasPlaying = false
        super.onResume()
    }

    override val backgroundImage: ImageView get() = binding.directoryItemBackground

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The media controller exists before setupViews and before any stream can load a video
        // into the VideoView.
        setupMediaController()
        setupViews()
        binding.attachmentsView.setupAdapter(buttonListAdapterOf())
    }

    override fun loadCurrentAttachments() {
        viewModel.loadAttachments()
        // Unlike the list screen, this also requests the media, and the video URL arrives through
        // getLabelWithFlag.
        viewModel.loadMedia()
    }

    override fun observeViewModel() {
        with(viewModel) {
            getItems().observe(viewLifecycleOwner, ::onItemsChanged)
            getAttachmentEvent().observe(viewLifecycleOwner, EventObserver(::openLink))
            getCurrentItem().observe(viewLifecycleOwner, ::selectDirectory)
            getName().observe(viewLifecycleOwner, ::loadBackground)
            getLabelWithFlag().observe(viewLifecycleOwner, ::onVideoUrlChanged)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // In landscape the toolbar and header are hidden, the video container fills its parent,
        // and the content container loses its margins and top padding.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.videoFullscreenButton.setImageResource(DrawableIds.ic_fullscreen_exit)
            binding.toolbar.visibility = View.GONE
            binding.detailsHeader.visibility = View.GONE
            // Replacing the params with plain ConstraintLayout.LayoutParams drops the container's
            // constraints, which the portrait branch rebuilds with a ConstraintSet.
            binding.videoContainer.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.fragmentContentContainer.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            binding.fragmentContentContainer.updatePadding(
                    top = 0
            )
        } else {
            binding.videoFullscreenButton.setImageResource(DrawableIds.ic_fullscreen)
            binding.toolbar.visibility = View.VISIBLE
            binding.detailsHeader.visibility = View.VISIBLE
            // This is a fresh set, so it only describes video_container.
            val constraintSet = ConstraintSet()

            // With "H", the height is derived from the width at 16:9. For example, a width of 1080
            // px gives a height of about 608 px.
            constraintSet.setDimensionRatio(
                    ViewIds.video_container,
                    "H,16:9"
            )
            constraintSet.constrainWidth(
                    ViewIds.video_container,
                    ConstraintSet.MATCH_CONSTRAINT
            )
            constraintSet.constrainHeight(
                    ViewIds.video_container,
                    ConstraintSet.MATCH_CONSTRAINT
            )
            constraintSet.connect(
                    ViewIds.video_container,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
            )
            constraintSet.connect(
                    ViewIds.video_container,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
            )
            constraintSet.connect(
                    ViewIds.video_container,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
            )
            // The constraints are applied before the margin change below, which pushes the whole
            // content container down by the action bar height.
            constraintSet.applyTo(binding.fragmentContentContainer)
            val actionBarHeight = getSupportActionBarHeight()
            binding.fragmentContentContainer.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, actionBarHeight, 0, 0)
            }
        }
        // Both branches change the container's size, so the video's params are recomputed after
        // the next layout, the same way as in setupViews.
        val videoContainer = binding.videoContainer
        if (videoContainer.isLaidOut && !videoContainer.isLayoutRequested) {
            updateVideoLayout(videoContainer)
        } else {
            videoContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    updateVideoLayout(view)
                }
            })
        }
        // Posted after the views are rearranged, with true only for landscape.
        viewModel.postLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun getSupportActionBarHeight(): Int {
        val tv = TypedValue()
        // Returns 0 if the theme has no actionBarSize. Otherwise the dimension is converted to
        // pixels, so 56dp at density 2.625 gives 147 px.
        return if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } else 0
    }

    companion object {
        fun newInstance(): VideoDirectoryFragment =
                VideoDirectoryFragment()
    }


}
