/*
 * Shows the days of the current itinerary, either as swipeable pages or as a single day fragment.
 * onCreate reads the hide flags from the intent, then loadDay fetches the itinerary and its
 * dailies in a coroutine and hands them to showDay, which picks the layout and the starting page.
 * The pager adapter and the gallery's page-change subscription are kept as fields, so the share
 * action and swipe tracking can read the current day. The subscription is dropped in onDestroy.
 * Analytics events go through firebaseManager when the screen appears, when a day is chosen, and
 * on swipe, share and resume.
 */
package galsatia.com.galsatia.features.daily.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.binding.GalleryScreenBinding
import dailies.DailyViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.itinerary4.DailyForecastLoader
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import times.findDayAtOrBefore
import app.ui.ShareHelper
import app.ui.ToolbarStyler
import galsatia.pgs.com.galsatia.components.GalleryView
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.menu.ButtonType
import titles.updateTitle

/**
 * Screen showing days of the active itinerary
 */
class DailyActivity : BaseActivity() {

  private lateinit var binding: GalleryScreenBinding

  @Inject
  lateinit var dailyObservables: DailyForecastLoader

  /**
   * Stays null when there are no days or only one, so the share label then falls back to the
   * itinerary destination.
   */
  private var pagerAdapter: DailyPagerAdapter? = null

  private var hideDays: Boolean = false
  private var hideDate: Boolean = false

  /**
   * Holds the page-change subscription made in showDay until onDestroy clears it.
   */
  private val disposables = CompositeDisposable()

  // region Init ------------------------------------------------------------------------------------
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = GalleryScreenBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupEdgeToEdge(true, true)
    setupToolbar()
    
    lifecycleScope.launch {
      updateTitle(this@DailyActivity, itineraryRepository, galsatiaDatabase.screenLabelDao(), ButtonType.DAILY)
    }
    
    // Read before loadDay because showDay passes both flags on to the pager adapter or the
    // single-day fragment.
    hideDays = intent.getBooleanExtra(EXTRA_HIDE_DAYS, false)
    hideDate = intent.getBooleanExtra(EXTRA_HIDE_DATE, false)

    loadDay()
    // Logged only on first creation, so a recreation with saved state, such as after a rotation,
    // does not count as a new appearance.
    if (savedInstanceState == null) {
      firebaseManager.logEvent(StyleIds.DAILY, StyleIds.VIEW_APPEAR, { itinerary ->
        itinerary?.refNumber
      })
    }
  }
  // endregion --------------------------------------------------------------------------------------

  // region Options menu ---------------------------------------------------------------------------
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(MenuIds.DAILY, menu)
    return super.onCreateOptionsMenu(menu)
  }
  // endregion --------------------------------------------------------------------------------------

  // region Lifecycle ------------------------------------------------------------------------------
  override fun onDestroy() {
    super.onDestroy()
    disposables.clear()
  }
  // endregion --------------------------------------------------------------------------------------

  // region Actions selection ----------------------------------------------------------------------
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      ViewIds.ACTION_SHARE -> {
        ShareHelper.shareActivityView(this, getString(StyleIds.SHARE_TITLE))
        // With a pager on a day titled "Day 3", the label is the itinerary refNumber followed by
        // ", Day: Day 3". In single-day mode pagerAdapter is null, so the itinerary destination is
        // used instead.
        firebaseManager.logEvent(StyleIds.USER_ACTION, StyleIds.SHARE, { itinerary ->
          pagerAdapter?.getDailyViewModel(binding.gallery.currentItem)?.let { dailyViewModel ->
            "${itinerary?.refNumber}, Day: ${dailyViewModel.title}"
          } ?: itinerary?.destination
        })
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
  // endregion ---------------------------------------------------------------------------------------

  // region Analytics ------------------------------------------------------------------------------
  override fun onResume() {
    super.onResume()
    firebaseManager.logScreen(StyleIds.DAILY_SCREEN, StyleIds.DAILY_SCREEN_NAME, null)
  }
  // endregion --------------------------------------------------------------------------------------

  // region Show day -------------------------------------------------------------------------------
  /**
   * Shows days in a pager, or a single day when there is only one.
   * Finishes the screen when there are no days.
   */
  private fun showDay(
    dailyViewModels: List<DailyViewModel>,
    dayIdSelected: Long?,
    closestDay: Int,
  ) {
    // An empty list, which includes the case where no itinerary could be loaded, closes the
    // screen.
    if (dailyViewModels.isEmpty()) {
      finish()
      return
    }

    if (dailyViewModels.size == 1) {
      showSingleDay(dailyViewModels[0])
      return
    }

    // A given day id wins, and if no day carries that id the first day is shown. Without an id,
    // the closest-day index from the intent goes to findDayAtOrBefore.
    val selectedDailyViewModel = when (dayIdSelected) {
      null -> findDayAtOrBefore(dailyViewModels, closestDay)
      else -> dailyViewModels.firstOrNull { dailyViewModel ->
        dailyViewModel.dayId == dayIdSelected
      } ?: dailyViewModels[0]
    }

    pagerAdapter = DailyPagerAdapter(this, dailyViewModels, hideDays, hideDate).also { adapter ->
      binding.gallery.adapter = adapter
      binding.gallery.setCurrentItem(dailyViewModels.indexOf(selectedDailyViewModel))
      // Each emitted page change is logged as a swipe, using the list captured here to look up the
      // labels.
      disposables.add(
        binding.gallery.onPageChangedPublisher.subscribe { change ->
          trackSwipe(dailyViewModels, change)
        },
      )
    }

    firebaseManager.logEvent(StyleIds.DAILY, StyleIds.DAILY_SCROLL, { itinerary ->
      "${itinerary?.refNumber}, Day: ${selectedDailyViewModel.title}"
    })
  }

  fun showSingleDay(dailyViewModel: DailyViewModel) {
    supportFragmentManager.beginTransaction().replace(
      ViewIds.CONTAINER, DailyFragment.newInstance(
        dailyViewModel = dailyViewModel,
        hideDays = hideDays,
        hideDate = hideDate,
      ),
    ).commit()
    firebaseManager.logEvent(StyleIds.DAILY, StyleIds.DAILY_SCROLL, { itinerary ->
      "${itinerary?.refNumber}, Single day"
    })
  }

  fun trackSwipe(dailyViewModels: List<DailyViewModel>, change: GalleryView.PageChange) {
    // getOrNull turns an out-of-range position into null, and null.toString() then logs the text
    // "null" instead of throwing.
    val destinationDailyViewModel = dailyViewModels.getOrNull(change.destinationPosition)
    val currentDailyViewModel = dailyViewModels.getOrNull(change.currentPosition)
    firebaseManager.logEvent(
      FirebaseManager.Event.DAILY_SWIPE,
      FirebaseManager.Param.CURRENT_FRAME_LABEL to currentDailyViewModel?.frameLabel.toString(),
      FirebaseManager.Param.DIRECTION to change.direction.name,
      FirebaseManager.Param.DESTINATION_FRAME_LABEL to destinationDailyViewModel?.frameLabel.toString(),
    )
  }
  // endregion --------------------------------------------------------------------------------------

  // region Setup ----------------------------------------------------------------------------------
  private fun setupToolbar() {
    setSupportActionBar(binding.includedBar.toolbar)
    // setSupportActionBar has just run, so the action bar is expected to be non-null here.
    ToolbarStyler.setHomeAsUp(supportActionBar!!)
  }
  // endregion --------------------------------------------------------------------------------------

  /** Opens the journal at the posts of [day]. */
  fun openPosts(day: Int) {
    JournalActivity.start(this, day)
  }

  // region Trigger update -------------------------------------------------------------------------
  fun loadDay() {
    // A missing day id reads as -1 and a missing closest day reads as 0. Only ids of 0 and up
    // count as a selection, so 7 selects day id 7 while -1 becomes null.
    val dayIdExtra = intent.getLongExtra(EXTRA_DAY_ID, -1)
    val closestDayExtra = intent.getIntExtra(EXTRA_CLOSEST_DAY, 0)
    lifecycleScope.launch {
      val itinerary = itineraryRepository.getItineraryOrNull()
      
      // A missing itinerary, or one without a database itinerary, gives an empty list, which makes
      // showDay finish the screen.
      val dailyViewModels = itinerary?.dbItinerary?.let { dbItinerary ->
        dailyObservables.fetchDailies(dbItinerary)
      } ?: emptyList()

      showDay(
        dailyViewModels = dailyViewModels,
        dayIdSelected = if (dayIdExtra > -1) dayIdExtra else null,
        closestDay = closestDayExtra,
      )
    }
  }
  // endregion --------------------------------------------------------------------------------------

  // region Companion ------------------------------------------------------------------------------
  companion object {

    private const val EXTRA_CLOSEST_DAY = "EXTRA_CLOSEST_DAY"
    private const val EXTRA_DAY_ID = "EXTRA_DAY_ID"
    private const val EXTRA_HIDE_DAYS = "EXTRA_HIDE_DAYS"
    private const val EXTRA_HIDE_DATE = "EXTRA_HIDE_DATE"

    /**
     * Opens new activity with day content
     */
    fun start(
      context: Context,
      currentDailyIndex: Int?,
      dayId: Long?,
      hideDays: Boolean,
      hideDate: Boolean,
    ) {
      // The keys must match those read in onCreate and loadDay. A null dayId ends up read as -1
      // there, which means no day is selected.
      context.startActivity(Intent(context, DailyActivity::class.java).apply {
        putExtra(EXTRA_CLOSEST_DAY, currentDailyIndex)
        putExtra(EXTRA_DAY_ID, dayId)
        putExtra(EXTRA_HIDE_DAYS, hideDays)
        putExtra(EXTRA_HIDE_DATE, hideDate)
      })
    }
  }
  // endregion --------------------------------------------------------------------------------------
}
