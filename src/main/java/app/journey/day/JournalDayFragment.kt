/*
 * Displays the journal entries of one itinerary day, with a background image, a day indicator with
 * page arrows, pull-to-refresh and a note input that can carry a photo. newInstance packs the
 * arguments, onCreateView reads them back into the day position, DayItem and date flag, and
 * onViewCreated then wires the indicator and list, creates the adapter and starts observing.
 * Journal lists flow from the view model's per-page LiveData into updateJournalList. View-model
 * events for adding, opening, deleting and updating a journal, and for the photo button, are
 * routed back to handlers here. The scrollOnResume flag is shared by the edit launcher, onPause
 * and onResume to decide whether returning to the page scrolls to the end.
 */
package app.journey.day

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.binding.FragmentJournalDayBinding
import app.images.ImageTransformations
import app.journal.DayItem
import app.journal.JournalItem
import app.journals.JournalDayAdapter
import app.photo.PhotoPickerFragment
import events.EventObserver
import logging.LoggerImpl as CrashLogger
import app.resources.R
import app.share.ShareIntentHelper
import app.text.TextValidator
import app.widgets.hideKeyboard
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import java.io.File

/**
 * Shows the journal entries of a single itinerary day.
 */
class JournalDayFragment : PhotoPickerFragment() {
    /**
     * Backing field for the view binding, set in onCreateView and nulled in onDestroyView so the
     * views are not kept past the view's lifetime.
     */
    private var _binding: FragmentJournalDayBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    val binding: FragmentJournalDayBinding get() = _binding!!

    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * If true, the date is hidden in the day indicator
     */
    private var hideDate = false
    /**
     * Page index of this day, used as the key into the view model's per-page maps and passed to
     * load, add, edit and move calls; stays 0 unless both the position and day item arguments are
     * present.
     */
    private var dayPosition = 0
    private var dayItem: DayItem? = null
    /**
     * Starts true so the first onResume scrolls to the last entry. onPause and the edit result set
     * it false, and onResume resets it to true after reading it, so a resume that follows a pause
     * does not scroll.
     */
    private var scrollOnResume = true
    private var journalAdapter: JournalDayAdapter? = null

    /**
     * On RESULT_OK the day's journals are reloaded; on any result the scroll flag is cleared so
     * the list keeps its place when the page resumes.
     */
    private val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.loadJournals(dayPosition)
        }
        // After edit and save photo - moving at this page
        scrollOnResume = false
    }

    /**
     * Set after the first upward scroll so JOURNAL_SCROLL is logged at most once per fragment
     * instance.
     */
    private var scrollHandled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentJournalDayBinding.inflate(inflater, container, false)
        arguments?.let { args ->
            viewModel.hasMoreJournals = args.getBoolean("ARG_HAS_PARTICIPANTS", true)
            // Position and item are read only as a pair; if either key is missing both keep their
            // defaults.
            if (args.containsKey("ARG_DAILY_POSITION") && args.containsKey("ARG_DAY_ITEM")) {
                dayPosition = args.getInt("ARG_DAILY_POSITION")
                // API 33 and later use the typed getSerializable overload, older versions the
                // untyped one with a safe cast, so a value of another type yields null.
                val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable("ARG_DAY_ITEM", DayItem::class.java)
                } else {
                    arguments?.getSerializable("ARG_DAY_ITEM") as? DayItem
                }
                // A non-null item is also stored in dayItemsByPage under this position, which
                // onResume reads back for the arrow mode.
                dayItem = item?.also { viewModel.dayItemsByPage.put(dayPosition, it) }
            }
            hideDate = args.getBoolean("ARG_HIDE_DATE")
        }
        // The view model must already hold an itinerary id; -1 counts as unset and aborts view
        // creation.
        if (viewModel.itineraryId == -1L) {
            throw IllegalStateException("itineraryId is required")
        }
        compositeDisposable = CompositeDisposable()
        return binding.root
    }

    /**
     * Logs and returns when the fragment is not attached; otherwise it loads the background and
     * creates the adapter, which saveNote, onPhotoButtonPressed and the delete handler later
     * dereference with !!.
     */
    private fun initContent() {
        if (!isAdded) {
            CrashLogger.logError(Exception("day#${viewModel.getNrDays(dayPosition)}|Fragment not added"))
            return
        }
        // Load the background
        viewModel.getDayImagePath(dayPosition)?.also { url ->
            val options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).transform(ImageTransformations.ADDITIONAL)
            // Caches all variants on disk and applies the ADDITIONAL transformation; when the day
            // has no image path, the background comes from observeBookImage instead.
            Glide.with(this)
                .load(url)
                .apply(options)
                .into(binding.backgroundImage)
        } ?: observeBookImage()
        journalAdapter = JournalDayAdapter(viewModel)
        binding.recyclerView.apply {
            adapter = journalAdapter
        }
    }

    private fun observeBookImage() {
        // Collected in the view lifecycle scope, so collection ends when the view is destroyed and
        // binding is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // Re-emits whenever the Compose state requestManager changes; a null request leaves
            // the image untouched.
            snapshotFlow { viewModel.requestManager }
                .collect {
                    it?.into(binding.backgroundImage)
                }
        }
    }

    /**
     * On each daysWithJournals emission, once pageJournalsByPage has entries, this page's LiveData
     * is observed and its lists feed both the adapter and the photobook image; the map must then
     * contain dayPosition or the !! throws.
     */
    fun observeDays() {
        viewModel.daysWithJournals.observe(viewLifecycleOwner) {
            if (viewModel.pageJournalsByPage.size > 0) {
                viewModel.pageJournalsByPage[dayPosition]!!.observe(viewLifecycleOwner) { journals ->
                    updateJournalList(journals!!)
                    updatePhotobookImage(journals)
                }
            }
        }
        viewModel.isSyncing.observe(viewLifecycleOwner) { refreshing ->
            binding.swipeRefreshLayout.isRefreshing = refreshing
        }
    }

    fun saveNote(noteText: String?, pChosenImagePath: String?) {
        // The validator returns null for acceptable input and otherwise a message, which is shown
        // as a toast.
        val reason = TextValidator.validateLength(requireContext(), noteText, pChosenImagePath)
        if (reason == null) {
            (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                FirebaseManager.Event.JOURNAL_SAVE_NEW,
                FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
            )
            // The loading state is cleared when the updatedJournal event arrives or through
            // setLoading.
            journalAdapter!!.isLoading = true
            viewModel.addJournal(dayPosition, noteText, pChosenImagePath)
            return
        }
        Toast.makeText(requireContext(), reason, Toast.LENGTH_SHORT).show()
    }

    fun scrollToLastItem() {
        // Returns without scrolling when no adapter exists yet; otherwise targets index itemCount
        // minus 1.
        val size = journalAdapter?.itemCount ?: return
        binding.recyclerView.scrollToPosition(size - 1)
    }

    fun trackEvent(event: FirebaseManager.Event) {
        (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
            event,
            FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
        )
    }

    fun updatePhotobookImage(journalItems: List<JournalItem>) {
        val photobookId = viewModel.daysWithJournals.value?.itinerary?.photobookLink
        val imagePath = dayItem?.imageUrl
        val photoBookView = binding.photobookImage
        // The image shows only when the itinerary has a photobook link, this day has no journals
        // and the day has an image URL; for example, a linked itinerary whose day has two entries
        // hides it.
        val isOrderedThenPaid = (null != photobookId) && journalItems.isEmpty() && (imagePath != null)
        if (isOrderedThenPaid) {
            Glide.with(this)
                .load(imagePath)
                .into(binding.photobookImage)
        }
        photoBookView.visibility = if (isOrderedThenPaid) View.VISIBLE else View.GONE
    }

    fun shareJournal(journalItem: JournalItem) {
        (requireActivity() as BaseActivity).firebaseManager.logEvent(
            R.string.share_event_category,
            R.string.share_event_action,
            { itinerary -> itinerary?.destination }
        )
        // A journal without a photo is shared as its text; otherwise its photo is shared, titled
        // with the text.
        val photoPath = journalItem.asset?.localPath
        // An empty local path is treated like a missing one, so the text is shared.
        if (photoPath.isNullOrEmpty()) {
            ShareIntentHelper.shareText(requireActivity(), journalItem.text)
        } else {
            ShareIntentHelper.shareImage(
                requireActivity(),
                journalItem.text,
                Uri.fromFile(File(photoPath))
            )
        }
    }

    fun openEditJournal(journalUUID: String?) {
        editLauncher.launch(
            AddOrEditJournalActivity.createIntent(
                requireContext(),
                dayPosition,
                journalUUID,
                viewModel.getDayImagePath(dayPosition)
            )
        )
    }

    /**
     * Option indices follow the order of R.array.journal_options: 0 delete, 1 share, 2 edit, 3
     * move. Each branch logs its event before acting.
     */
    fun showJournalOptions(position: Int, journalItem: JournalItem) {
        AlertDialog.Builder(requireActivity())
            .setTitle(getString(R.string.journal_options_title))
            .setItems(R.array.journal_options) { _, which ->
                when (which) {
                    0 -> {
                        trackEvent(FirebaseManager.Event.JOURNAL_REMOVE)
                        viewModel.deleteJournal(position, journalItem)
                    }
                    1 -> {
                        trackEvent(FirebaseManager.Event.JOURNAL_SHARE)
                        shareJournal(journalItem)
                    }
                    2 -> {
                        trackEvent(FirebaseManager.Event.JOURNAL_EDIT)
                        openEditJournal(journalItem.uuid)
                    }
                    3 -> {
                        trackEvent(FirebaseManager.Event.JOURNAL_MOVE)
                        // Passes the journal and the current page to the view model, which decides
                        // the target day.
                        viewModel.updateDayMarkers(journalItem, dayPosition)
                    }
                }
            }
            .show()
    }

    fun updateJournalList(journalItems: List<JournalItem>) {
        // do not attempt to scroll if list in the middle
        val manager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // The decision uses the list as it was before submitList, so it reflects where the user
        // was reading.
        var scrollListDown: Boolean
        manager?.also {
            val position = it.findLastVisibleItemPosition()
            scrollListDown = when {
                manager.itemCount < 2 -> true
                position == RecyclerView.NO_POSITION -> true
                // Example: with 10 items and last visible position 5, 8 > 5 so the list stays put;
                // at position 8 or 9 it scrolls. Fewer than 2 items or no visible row also scroll.
                manager.itemCount - 2 > position -> false
                else -> true
            }
        } ?: kotlin.run {
            // Without a LinearLayoutManager the list always scrolls to the end.
            scrollListDown = true
        }
        journalAdapter?.submitList(journalItems)
        if (scrollListDown) {
            scrollToLastItem()
        }
    }

    fun onPhotoButtonPressed(photoBtnMode: AddNoteView.PhotoMode) {
        if (photoBtnMode == AddNoteView.PhotoMode.MODE_PHOTO_REMOVE) {
            // Remove mode only clears the adapter's pending photo; other modes log the event and
            // offer camera (item 0) or gallery (any other item).
            journalAdapter!!.setTemp(null)
        } else {
            (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(FirebaseManager.Event.JOURNAL_ADD_PHOTO)
            AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.add_photo_title))
                .setItems(R.array.add_photo_options) { _, which ->
                    if (which == 0) {
                        launchCamera(requireActivity())
                    } else {
                        openGallery()
                    }
                }
                .show()
        }
    }

    fun setupDayIndicator() {
        val dayIndicator = binding.dayIndicator
        dayItem?.apply {
            // The date is passed as null when hideDate is set, while the day number is always
            // formatted through day_number_format.
            dayIndicator.setDateText(if (hideDate) null else dayText)
            dayIndicator.setDayText(
                dayIndicator.resources.getString(R.string.day_number_format, dayNumber)
            )
            dayIndicator.setArrowMode(indicator)
        }
        // Arrow listeners are attached even without a day item; left asks for the previous page
        // (false) and right for the next (true).
        dayIndicator.setLeftArrowClickListener { viewModel.changePage(false) }
        dayIndicator.setRightArrowClickListener { viewModel.changePage(true) }
    }

    fun setupRecyclerView() {
        binding.swipeRefreshLayout.apply {
            setOnRefreshListener {
                // Pull-to-refresh reloads only this day's journals and then logs the refresh event
                // with the itinerary destination.
                viewModel.loadJournals(dayPosition)
                (requireActivity() as BaseActivity).firebaseManager.logEvent(
                    R.string.refresh_event_category,
                    R.string.refresh_event_action,
                    { itinerary -> itinerary?.destination }
                )
            }
            setColorSchemeResources(R.color.refresh_indicator)
        }
        binding.recyclerView.apply {
            setHasFixedSize(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A negative dy means the user scrolled toward earlier entries.
                    if (!scrollHandled && dy < 0) {
                        (requireActivity() as? BaseActivity)?.firebaseManager?.logEvent(
                            FirebaseManager.Event.JOURNAL_SCROLL,
                            FirebaseManager.Param.DAY_NUMBER to dayItem?.dayNumber.toString()
                        )
                        scrollHandled = true
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Once any day items are registered, this page's entry must exist; its indicator refreshes
        // the arrow mode on every resume.
        if (viewModel.dayItemsByPage.size > 0) {
            binding.dayIndicator.setArrowMode(viewModel.dayItemsByPage[dayPosition]!!.indicator)
        }
        if (scrollOnResume) {
            scrollToLastItem()
        }
        scrollOnResume = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        journalAdapter?.apply {
            // Keeps the adapter's unsent note text under JOURNAL_ADD_TEXT in the saved state.
            outState.putString("JOURNAL_ADD_TEXT", text)
        }
    }

    override fun onPause() {
        super.onPause()
        scrollOnResume = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the adapter are set up before observeDays, so lists arriving from the view
        // model have an adapter to land in.
        setupDayIndicator()
        setupRecyclerView()
        initContent()
        observeDays()
    }

    override fun setLoading(isLoading: Boolean) {
        journalAdapter?.isLoading = isLoading
    }

    override fun setPhotoPath(photoPath: String) {
        // Puts the picked photo into the adapter as the pending image, then scrolls to the last
        // item.
        journalAdapter?.setTemp(photoPath)
        scrollToLastItem()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Every handler is wrapped in EventObserver; removeObservers detaches the same five
        // LiveData.
        viewModel.photoBtnMode.observe(viewLifecycleOwner, EventObserver { onPhotoButtonPressed(it) })
        viewModel.addNote.observe(viewLifecycleOwner, EventObserver { (noteText, imagePath) ->
            saveNote(noteText, imagePath)
        })
        viewModel.openJournal.observe(viewLifecycleOwner, EventObserver { (position, journalItem) ->
            showJournalOptions(position, journalItem)
        })
        viewModel.deletedJournal.observe(viewLifecycleOwner, EventObserver { position: Int ->
            journalAdapter!!.removeItem(position)
            viewModel.loadJournals()
        })
        viewModel.updatedJournal.observe(viewLifecycleOwner, EventObserver { journal ->
            journalAdapter?.apply {
                // Resets the note input state, appends the saved journal, reloads, and hides the
                // keyboard only while a view still exists.
                setTemp(null)
                resetNoteInput()
                isLoading = false
                addJournal(journal)
            }
            viewModel.loadJournals()

            if (view != null) {
                hideKeyboard()
            }
        })
    }

    override fun removeObservers() {
        // Mirrors observeViewModel; every observer added there is removed here.
        super.removeObservers()
        viewModel.photoBtnMode.removeObservers(viewLifecycleOwner)
        viewModel.addNote.removeObservers(viewLifecycleOwner)
        viewModel.openJournal.removeObservers(viewLifecycleOwner)
        viewModel.deletedJournal.removeObservers(viewLifecycleOwner)
        viewModel.updatedJournal.removeObservers(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Disposes the subscriptions and drops the binding before the base class tears the view
        // down.
        compositeDisposable.dispose()
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private val TAG = JournalDayFragment::class.java.simpleName

        /**
         * Holds only the itinerary id and participant flag; newInstance adds the day item,
         * position and hide-date flag under the keys onCreateView reads.
         */
        fun createArgs(
            itineraryId: Long,
            hasParticipants: Boolean
        ): Bundle {
            return Bundle().apply {
                putLong("ARG_ITINERARY_ID", itineraryId)
                putBoolean("ARG_HAS_PARTICIPANTS", hasParticipants)
            }
        }

        fun newInstance(
            itineraryId: Long,
            dayPosition: Int,
            dayItem: DayItem,
            hideDate: Boolean,
            hasParticipants: Boolean
        ): JournalDayFragment {
            val fragment = JournalDayFragment()

            fragment.arguments = createArgs(itineraryId, hasParticipants).apply {
                putSerializable("ARG_DAY_ITEM", dayItem)
                putInt("ARG_DAILY_POSITION", dayPosition)
                putBoolean("ARG_HIDE_DATE", hideDate)
            }
            return fragment
        }
    }
}
