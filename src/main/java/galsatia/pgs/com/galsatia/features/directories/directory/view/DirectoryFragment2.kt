/*
 * Shows one directory item as a list screen. It inflates DirectoryListBinding, connects the header
 * list to textAdapter and the attachments view to the button list adapter, then follows four view
 * model streams, all tied to viewLifecycleOwner. Bottom menu items fill the attachments list.
 * Attachment events open the tapped button through the activity. The current ItineraryItem feeds
 * the header text. The name stream is loaded into the background view as an image URL.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.binding.DirectoryListBinding
import app.buttons.ButtonItem
import app.directories.injection.DirectoryListFragmentBase
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import events.EventObserver
import app.menu.BottomMenuItem
import items.openItem
import items.ItineraryItem
import kotlinx.coroutines.launch

class DirectoryFragment2 : DirectoryListFragmentBase<DirectoryListBinding>() {

    /**
     * An empty list hides the attachments view and leaves the adapter's items as they were. A
     * non-empty list replaces them and then runs loadBottomAdapters in a coroutine tied to the fragment's
     * lifecycle.
     */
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

    /**
     * This is the same view that loadBackground loads images into.
     */
    override val backgroundImage: ImageView get() = binding.directoryItemBackground

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.headerList.adapter = textAdapter
        // The attachments view shows whatever buttonListAdapterOf() returns here, and
        // onItemsChanged later fills it through setButtons.
        binding.attachmentsView.setupAdapter(buttonListAdapterOf())
    }

    override fun loadCurrentAttachments() {
        viewModel.loadAttachments()
    }

    override fun observeViewModel() {
        with(viewModel) {
            getItems().observe(viewLifecycleOwner, ::onItemsChanged)
            // Unlike the other three streams, attachment events are passed through EventObserver
            // rather than handled directly.
            getAttachmentEvent().observe(viewLifecycleOwner, EventObserver(::openLink))
            getCurrentItem().observe(viewLifecycleOwner, ::selectDirectory)
            // Each emitted name string is used as the image URL for the background.
            getName().observe(viewLifecycleOwner, ::loadBackground)
        }
    }

    private fun openLink(it: ButtonItem) = it.openItem(requireActivity())

    private fun selectDirectory(item: ItineraryItem?) {
        textAdapter.setData(item!!)
    }

    private fun loadBackground(url: String) {
        val background = binding.directoryItemBackground
        // Coil loads the image asynchronously, and when it finishes it sets the result on the
        // background ImageView.
        SingletonImageLoader.get(background.context).enqueue(
            ImageRequest.Builder(background.context).data(url).target(background).build()
        )
    }

    companion object {
        fun newInstance(): DirectoryFragment2 = DirectoryFragment2()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated with attachToParent false because the fragment's container adds the
        // returned root itself, and viewBinding is assigned before binding.root is read.
        viewBinding = DirectoryListBinding.inflate(inflater, container, false)
        return binding.root
    }

}
