/*
 * Shows a directory as a bottom sheet that holds a header text list and a bottom button row.
 * View-model observers drive the UI: the items list shows or hides the button row and starts
 * loading posts and directories. Attachment events open the tapped item, the current item feeds
 * the header adapter, and the name is loaded as a background image with Coil. A bottom-sheet
 * callback scrolls the header list back to the top when the sheet collapses. It is added in
 * onViewCreated and removed in onDestroyView.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.binding.DirectoryBottomSheetBinding
import app.buttons.ButtonItem
import app.menu.BottomMenuItem
import app.directories.injection.DirectoryFragmentBase
import events.EventObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import items.openItem
import items.ItineraryItem
import kotlinx.coroutines.launch

/**
 * Fragment for abstract default directory.
 */
class DirectoryFragment : DirectoryFragmentBase<DirectoryBottomSheetBinding>() {

    /**
     * Callback for directory scrollview.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // Only the collapsed state resets the scroll, so reopening the sheet starts at the
            // first entry.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.textList.scrollToPosition(0)
            }
        }
    }

    /**
     * Always null, so no inherited background-image binding happens here; the background comes
     * from showBackground instead.
     */
    override val backgroundImage: ImageView?
        get() = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the returned view is the root of the binding
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        viewBinding = DirectoryBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scrollview
        binding.textList.adapter = textAdapter

        // Bottom sheet
        BottomSheetBehavior.from(binding.bottomSheet).addBottomSheetCallback(bottomSheetCallback)

        // Bottom list
        binding.buttonList.setupAdapter(buttonListAdapterOf())
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so binding is read while the view still exists.
        BottomSheetBehavior.from(binding.bottomSheet).removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
    }

    override fun loadCurrentAttachments() {
        viewModel.loadAttachments()
    }

    override fun observeViewModel() {
        viewModel.getItems().observe(viewLifecycleOwner) { updateButtons(it) }
        viewModel.getAttachmentEvent().observe(viewLifecycleOwner, EventObserver { openButton(it) })
        viewModel.getCurrentItem().observe(viewLifecycleOwner) { showItem(it) }
        viewModel.getName().observe(viewLifecycleOwner) { showBackground(it) }
    }

    /**
     * Shows buttons in the bottom part of the directory.
     * Launches coroutine that loads lists of directories and posts.
     */
    private fun updateButtons(buttons: List<BottomMenuItem>) {
        // An empty list hides the row entirely and skips loading, so stale buttons are not
        // refreshed.
        if (buttons.isEmpty()) {
            binding.buttonList.visibility = View.GONE
        } else {
            binding.buttonList.visibility = View.VISIBLE
            buttonListAdapterOf().setButtons(buttons)
            // Each non-empty update starts a new load on the fragment's lifecycleScope.
            lifecycleScope.launch { loadBottomAdapters() }
        }
    }

    /**
     * Opens given item.
     */
    private fun openButton(buttonItem: ButtonItem) {
        buttonItem.openItem(requireActivity())
    }

    /**
     * Adds current item to scroll adapter.
     */
    private fun showItem(item: ItineraryItem) {
        textAdapter.setData(item)
    }

    /**
     * Shows background with given url.
     */
    private fun showBackground(name: String?) {
        with (binding.directoryItemBackground) {
            // The request is enqueued on Coil's singleton loader and runs asynchronously, so the
            // image appears after this call returns.
            SingletonImageLoader.get(context).enqueue(ImageRequest.Builder(context).data(name).target(this).build())
        }
    }

    companion object {

        /**
         * @return new instance of DirectoryFragment
         */
        fun newInstance() = DirectoryFragment()
    }
}
