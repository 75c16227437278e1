/*
 * Pages through an itinerary's journal days in a ViewPager2 and lets the user move a journal to
 * another day through a number-picker dialog. onCreate reads the requested day, attaches observers
 * to four view-model streams and then asks the view model to load. Days, picker items and errors
 * then arrive through those observers. The page index is kept in the pager itself: it is saved in
 * onSaveInstanceState, read back from the bundle carried in DaysData under the same key, and
 * returned to the caller in finish(). hasWebsite is set once the itinerary has a non-blank
 * photobook link, and it controls whether the website menu item is shown.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import binding.DayPickerBinding
import app.binding.PagerScreenBinding2
import events.EventObserver
import app.journal.injection.JournalBaseActivity
import app.journal.JournalViewModel
import app.journal.JournalViewModel.DaysData
import app.journal.JournalViewModel.JournalListItem
import app.journals.DaysPagerAdapter
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.resources.MenuIds
import app.resources.StringIds2
import app.resources.StyleIds
import app.resources.ViewIds
import io.reactivex.disposables.CompositeDisposable
import app.ui.ToolbarStyler
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.menu.ButtonType
import titles.updateTitle

/**
 * Host activity for the itinerary journal.
 *
 * Shows a page for each journal day and a day picker.
 */
class JournalActivity : JournalBaseActivity() {

    private lateinit var binding: PagerScreenBinding2

    private val viewModel: JournalViewModel by viewModels()

    /**
     * A day number from the caller, not a pager index; applyDayState maps it to an index.
     */
    private var dayNumber = 0
    private var pagerAdapter: DaysPagerAdapter? = null
    /**
     * Index of the page selected last; the swipe log reads it before overwriting it, so it names
     * the page being left.
     */
    private var currentPage = 0
    /**
     * Stays true until the first page selection, so a first selection leaving page 0 is not logged
     * as a swipe.
     */
    private var suppressSwipe = true
    private var hasWebsite = false
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)
        setupToolbar()

        dayNumber = intent.getIntExtra("extra_day", 0)
        observeViewModel()
        // The saved state goes to the view model; applyDayState later reads DAY_POSITION_KEY from
        // the bundle in DaysData, the key onSaveInstanceState writes.
        viewModel.loadDays(savedInstanceState)

        lifecycleScope.launch {
            updateTitle(
                this@JournalActivity,
                itineraryRepository,
                galsatiaDatabase.screenLabelDao(),
                ButtonType.POSTS,
            )
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.include.toolbar)
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    private fun observeViewModel() {
        viewModel.pageChange.observe(this, EventObserver { handleNavigateDay(it) })
        // Both streams must carry non-null values; a null throws here.
        viewModel.daysWithJournals.observe(this) { handleDayState(it!!) }
        viewModel.addDayMarkers.observe(this) { handleDaysLoaded(it!!) }
        viewModel.errors.observe(this, EventObserver { handleErrorMessage(it) })
    }

    private fun handleNavigateDay(next: Boolean) {
        navigateDay(next)
    }

    private fun navigateDay(next: Boolean) {
        val pager = binding.viewPager
        // Moves exactly one page from the current one; the direction comes from the pageChange
        // event.
        pager.currentItem = if (next) pager.currentItem + 1 else pager.currentItem - 1
    }

    private fun hideSoftInput(pager: ViewPager2) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(pager.windowToken, 0)
    }

    private fun handleDayState(state: DaysData) {
        applyDayState(state)
        val website = state.itinerary.photobookLink
        // A null or blank link leaves hasWebsite unchanged. invalidateMenu makes
        // onPrepareOptionsMenu run again so the website item can appear.
        if (website != null && !website.isBlank()) {
            hasWebsite = true
            invalidateMenu()
        }
    }

    private fun handleDaysLoaded(journalItems: List<JournalListItem>) {
        showDayPicker(journalItems)
    }

    private fun handleErrorMessage(message: Any?) {
        // An error must be a Pair of optional text and optional Throwable; any other value is
        // silently ignored.
        val pair = message as? Pair<*, *>
            ?: return
        val text = pair.first as String?
        val throwable = pair.second as Throwable?

        throwable?.let { error -> Logger.logError(error) }

        // Text takes priority over the exception message; when both are null the error is only
        // logged, or dropped if there is no throwable.
        val displayMessage = text ?: throwable?.message
        displayMessage?.let { msg ->
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun applyDayState(daysData: DaysData) {
        // A new adapter is built for each DaysData, so every refresh replaces all pages and
        // registers one more page callback.
        pagerAdapter = DaysPagerAdapter(
            this,
            daysData.itinerary.id,
            daysData.days,
            daysData.hideDate,
            daysData.hasParticipants,
        )

        val pager = binding.viewPager
        pager.apply {
            adapter = pagerAdapter
            offscreenPageLimit = 1

            val bundle = daysData.bundle
            if (bundle == null) {
                // Start on the last day whose number does not exceed the requested day.
                val iter = daysData.days.listIterator(daysData.days.size)
                var index = -1
                while (iter.hasPrevious()) {
                    val day = iter.previous()
                    if (day.dayNumber <= dayNumber) {
                        index = iter.nextIndex()
                        break
                    }
                }
                // No match (-1) and index 0 both leave the pager on its first page.
                if (index > 0) {
                    setCurrentItem(index, false)
                }
            } else {
                // A restored bundle without the key yields -1.
                setCurrentItem(bundle.getInt("DAY_POSITION_KEY", -1), false)
            }

            currentPage = currentItem
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Skipped only while suppressSwipe is true and the previous page was 0.
                    // Otherwise the day number of the page being left is logged, with "null" when
                    // that index has no day.
                    if (currentPage != 0 || !suppressSwipe) {
                        firebaseManager.logEvent(
                            FirebaseManager.Event.JOURNAL_SWIPE,
                            FirebaseManager.Param.DAY_NUMBER to daysData.days.getOrNull(currentPage)?.dayNumber.toString(),
                        )
                    }
                    suppressSwipe = false
                    currentPage = position
                    // The keyboard is hidden on every page change so it does not stay open over
                    // the new page.
                    hideSoftInput(this@apply)
                }
            })
        }
    }

    private fun showDayPicker(items: List<JournalListItem>) {
        val dayPickerBinding = DayPickerBinding.inflate(layoutInflater)

        val picker = dayPickerBinding.picker
        // Each item becomes one picker label in the same order. Journal markers format their
        // offset into the string and return early; the other kinds use a fixed string.
        picker.displayedValues = items.map { listItem ->
            val resId = when (listItem) {
                is JournalListItem.DayListItem.DayMarker.Previous -> StyleIds.previousDay
                is JournalListItem.DayListItem.DayMarker.Next -> StyleIds.nextDay
                is JournalListItem.JournalToMove -> StyleIds.journalToMove
                is JournalListItem.DayListItem.JournalMarker.Previous -> {
                    val journalPick = listItem as JournalListItem.DayListItem.JournalMarker.Previous
                    return@map getString(StyleIds.previousJournal, journalPick.offset)
                }
                is JournalListItem.DayListItem.JournalMarker.Next -> {
                    val journalPick = listItem as JournalListItem.DayListItem.JournalMarker.Next
                    return@map getString(StyleIds.nextJournal, journalPick.offset)
                }
            }
            getString(resId)
        }.toTypedArray()
        picker.wrapSelectorWheel = false
        picker.minValue = 0
        picker.maxValue = items.size - 1
        // The picker opens on the first JournalToMove entry; indexOfFirst gives -1 when there is
        // none.
        val currentDayIndex = items.indexOfFirst { it is JournalListItem.JournalToMove }
        picker.value = currentDayIndex

        AlertDialog.Builder(this, StringIds2.dialogTheme)
            .setView(dayPickerBinding.root)
            .setTitle(getString(StyleIds.dayPickerTitle))
            .setPositiveButton(getString(StyleIds.dayPickerConfirm)) { _, _ ->
                val selectedItem = items[dayPickerBinding.picker.value]
                viewModel.moveJournal(selectedItem)
            }
            .show()
    }

    override fun finish() {
        // The launching intent, with the current page index added under JOURNAL_DAY_PAGE, is
        // returned as an OK result on every finish.
        val resultIntent = intent.putExtra(
            "JOURNAL_DAY_PAGE",
            binding.viewPager.currentItem,
        )
        setResult(Activity.RESULT_OK, resultIntent)
        super.finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.journal, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    /**
     * Delivered on the main thread when a SyncCompletedEvent is posted through EventBus, and
     * reloads the days through the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJournalsRefreshEvent(event: SyncJournalWorker.SyncCompletedEvent) {
        viewModel.refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.website) {
            // Reads the link from the latest DaysData instead of a stored copy; a missing or blank
            // link just consumes the tap.
            val website = viewModel.daysWithJournals.value?.itinerary?.photobookLink
            if (website != null && !website.isBlank()) {
                openUrl(this, website)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(ViewIds.website).setVisible(hasWebsite)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera opens on the current page's fragment only if every result is granted. The
        // first denial shows a toast and stops. An empty results array counts as granted.
        if (requestCode == AddOrEditJournalActivity.REQUEST_CAMERA_PERMISSIONS) {
            for (grantResult in grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(StyleIds.permissionDenied), Toast.LENGTH_SHORT).show()
                    return
                }
            }
            pagerAdapter?.getFragmentAt(binding.viewPager.currentItem)?.launchCamera(this)
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.trackScreen(StyleIds.journalScreenName, StyleIds.journalScreenClass, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("DAY_POSITION_KEY", binding.viewPager.currentItem)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private val TAG = JournalActivity::class.java.simpleName

        fun start(context: Context, dayNumber: Int) {
            val intent = Intent(context, JournalActivity::class.java).apply {
                // Read back in onCreate under the same key; when the extra is absent, the day is
                // 0.
                putExtra("extra_day", dayNumber)
            }
            context.startActivity(intent)
        }
    }
}
