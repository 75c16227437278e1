/*
 * Base fragment for directory screens that share an activity-scoped DirectoryViewModel and a
 * share/search toolbar menu. On view creation it builds the header adapter and lets the subclass
 * register observers. It then either asks the view model for folder details or binds a background
 * image, and finally asks the subclass to load attachments. Subclasses supply the view binding,
 * the background image view, their observers and attachment loading. The binding is cleared in
 * onDestroyView, so `binding` only works while the view exists.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import androidx.compose.runtime.snapshotFlow
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.base.BarsAwareFragment
import app.ui.menu.ButtonListAdapter
import app.db.Itinerary
import app.directory.ui.DirectoryHeaderAdapter
import app.menu.Repositories
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.ui.ShareHelper
import app.ui.itinerary2.DirectoryViewModel
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.core.view.MenuProvider
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import galsatia.pgs.com.galsatia.R

abstract class DirectoryBaseFragment<VB: ViewBinding> : BarsAwareFragment(), MenuProvider {

    /**
     * Scoped to the activity, so every fragment in that activity that uses activityViewModels gets
     * this same instance.
     */
    val viewModel by activityViewModels<DirectoryViewModel>()

    @Inject
    lateinit var itinerarySyncManager: ItinerarySyncManager

    @Inject
    lateinit var documentStore: DocumentStore

    @Inject
    lateinit var bottomAdapterConfig: Repositories

    // Views
    var viewBinding: VB? = null
    /**
     * Throws IllegalStateException when viewBinding is null, which is before a subclass assigns it
     * or after onDestroyView.
     */
    val binding get() = checkNotNull(viewBinding)
    /**
     * A null value means no image view, so bindCurrentItem skips loadBackgroundImage for
     * non-folder items.
     */
    abstract val backgroundImage: ImageView?

    // Adapters
    private val buttonListAdapter = ButtonListAdapter(emptyList())
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textAdapter: DirectoryHeaderAdapter

    private val compositeDisposable = CompositeDisposable()

    /**
     * textAdapter is created before observeViewModel, so observers that touch it find it
     * initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters
        textAdapter = DirectoryHeaderAdapter(viewModel)

        // Observers
        observeViewModel()

        // Actions
        bindCurrentItem(backgroundImage)
        // Tied to viewLifecycleOwner at RESUMED, so the menu is shown only while the view is
        // resumed and is dropped when the view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDestroyView() {
        // clear disposes the tracked subscriptions but keeps the container usable for the next
        // view.
        compositeDisposable.clear()
        viewBinding = null
        super.onDestroyView()
    }

    fun buttonListAdapterOf(): ButtonListAdapter = buttonListAdapter

    abstract fun observeViewModel()
    abstract fun loadCurrentAttachments()

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.directory, menu)
    }

    /**
     * Share and search are mutually exclusive: when the current item is visible, share shows and
     * search hides, and otherwise the reverse.
     */
    override fun onPrepareMenu(menu: Menu) {

        with (menu) {
            findItem(R.id.share).apply {
                isVisible = viewModel.isCurrentItemVisible()
            }
            findItem(R.id.search).apply {
                isVisible = !viewModel.isCurrentItemVisible()
            }
        }

        super<MenuProvider>.onPrepareMenu(menu)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {

        with(item.itemId) {
            // Returns true for share and search to mark the click consumed, and false for other
            // ids so other menu providers can handle them.
            return when {

                this == R.id.share -> {
                    ShareHelper.shareActivityView(requireActivity(), getString(R.string.share_directory))
                    // itineraryTitle is passed as a function reference; its Itinerary argument is
                    // ignored and the title comes from viewModel.getTitle().
                    viewModel.logEvent(
                        R.string.event_resource_directory,
                        R.string.event_name_share,
                        ::itineraryTitle
                    )
                    true
                }

                this == R.id.search -> {
                    DirectorySearchActivity.launch(
                        requireActivity(),
                        viewModel.getDisplayName()
                    )
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Folder items load details and never get a background image, while other items get one only
     * when imageView is non-null. Attachments load in both cases.
     */
    fun bindCurrentItem(imageView: ImageView?) {
        if (viewModel.isCurrentItemFolder()) {
            viewModel.loadDetails()
        } else {
            imageView?.let { loadBackgroundImage(it) }
        }
        loadCurrentAttachments()
    }

    /**
     * coroutineScope suspends until both loads finish; if one fails, the other is cancelled and
     * the failure is rethrown.
     */
    suspend fun loadBottomAdapters() = coroutineScope {
        launch { bottomAdapterConfig.loadPosts(buttonListAdapter) }
        launch { bottomAdapterConfig.loadDirectories(buttonListAdapter) }
    }

    fun loadBackgroundImage(imageView: ImageView) {
        viewLifecycleOwner.lifecycleScope.launch {
            // snapshotFlow emits the current requestManager, plus later distinct values when it is
            // backed by snapshot state; each non-null one is loaded into imageView. Collection
            // stops when the view lifecycle ends.
            snapshotFlow { viewModel.requestManager }.collect { it?.into(imageView) }
        }
    }

    private fun itineraryTitle(itinerary: Itinerary) = viewModel.getTitle()
}
