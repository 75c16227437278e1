/*
 * Runs the itineraries screen: a Compose layout whose dialog callbacks go to ItinerariesViewModel,
 * plus an options menu. After the content is set, observeState subscribes to the view model's
 * streams. It sends their events to navigation, login, toasts and a progress dialog, and it copies
 * the user's management permission into the add-login menu item. The companion builds launch
 * intents, including a notification PendingIntent whose back stack places a parent screen under
 * this one. On a notification launch, onResume also starts waiting for downloads.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.home.view.BaseView
import app.progress.ProgressDialog
import app.itinerary5.ItineraryMenuHelper
import events.EventObserver
import app.base.BaseActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import logging.LoggerImpl
import app.db.Itinerary
import app.dialogs.DialogUtils

class ItinerariesActivity : BaseActivity() {

    /**
     * Created on the first Show event and reused after that. While it is still null, hide events
     * do nothing.
     */
    private var progressDialog: ProgressDialog? = null
    private val viewModel: ItinerariesViewModel by viewModels()
    /**
     * Starts true, so the add-login item is visible until the first state arrives. It is compared
     * with each new state so the menu is only invalidated when the value changes.
     */
    private var optionsMenuVisible = true

    companion object {
        private val TAG = ItinerariesActivity::class.java.simpleName

        fun start(activity: Activity) {
            val intent = Intent(activity, ItinerariesActivity::class.java)
            activity.startActivity(intent)
        }

        /**
         * The parent intent sets what Back leads to. With a refCode, the parent is
         * InspirationsActivity with that ref number and IS_CHILD false. With null, the parent is
         * MainActivity.
         */
        fun createPendingIntent(context: Context, refCode: String?): PendingIntent? {
            val taskStackBuilder = TaskStackBuilder.create(context)
            run {
                val parent: Intent = if (refCode != null) {
                    Intent(context, InspirationsActivity::class.java).apply {
                        this.putExtra("ref_number", refCode)
                        this.putExtra("IS_CHILD", false)
                    }
                } else {
                    Intent(context, MainActivity::class.java)
                }
                taskStackBuilder.addNextIntent(parent)
            }

            val intent = Intent(context, ItinerariesActivity::class.java).apply {
                this.putExtra("STARTED_FROM_NOTIFICATION", true)
            }
            taskStackBuilder.addNextIntent(intent)

            // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent
            // whose extras are replaced, so the most recent refCode applies.
            return taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }

    private fun handleLoadingState(event: ItinerariesViewModel.SnackbarEvent) {
        if (event is ItinerariesViewModel.SnackbarEvent.Show) {
            // The message text is read from event.stringRes only when the dialog is first created.
            // Later Show events make the existing dialog visible again without changing its text.
            val progressDialog = progressDialog ?: DialogUtils.createProgressDialog(getString(event.stringRes), this)
            with(DialogUtils) { progressDialog.setProgressVisible(true) }
            this.progressDialog = progressDialog
        } else {
            progressDialog?.let {
                with(DialogUtils) { it.setProgressVisible(false) }
            }
        }
    }

    private fun showMessage(message: String) {
        // The event's string is used as an itinerary reference for openItineraryByReference.
        // Nothing is shown to the user here.
        openItineraryByReference(message)
    }

    private fun onLoginRemoved(arg: Unit) {
        navigateToLogin()
    }

    private fun showError(error: Pair<Int, Throwable>) {
        Toast.makeText(this, getString(error.first), Toast.LENGTH_SHORT).show()
        LoggerImpl.logError(error.second)
    }

    private fun observeState() {
        viewModel.snackbarEvents.observe(this, ::handleLoadingState)
        viewModel.openItineraryEvents.observe(this, EventObserver(::showMessage))
        viewModel.switchItineraryEvents.observe(this, EventObserver(::onItemSelected))
        // A refCode event leads to navigateToLogin, which also finishes this activity.
        viewModel.refCodeEvents.observe(this, EventObserver(::onLoginRemoved))
        viewModel.errorEvents.observe(this, EventObserver(::showError))
        // Turning the state flow into LiveData ties its collection to this activity's lifecycle,
        // like the event streams above.
        viewModel.itinerariesState.asLiveData().observe(this, ::onMenuStateChanged)
    }

    private fun onMenuStateChanged(state: ItinerariesViewModel.ItinerariesState) {
        // Example: the flag is true and a state arrives with false. The flag becomes false and the
        // menu is invalidated, so onPrepareOptionsMenu hides the add-login item. Further false
        // states change nothing.
        if (state.userCanManageItineraries != optionsMenuVisible) {
            optionsMenuVisible = state.userCanManageItineraries
            supportInvalidateOptionsMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars(false, false)
        setContent {
            // When the bar values are null, both colours fall back to -1.
            BaseView(Color(getBarElevation() ?: -1), Color(getBarIconResId() ?: -1)) {
                ItinerariesScreen(
                    viewModel.dialogState,
                    viewModel::dismissDialog,
                    viewModel::deleteItinerary,
                    viewModel::removeFromAllDevices,
                    viewModel::showRemoveDialog,
                    viewModel::showDeleteDialog
                )
                ItinerariesFooter()
            }
        }

        observeState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Either menu resource must contain menu_add_login. onPrepareOptionsMenu sets visibility
        // on findItem's result without a null check.
        val showMenu = if (ItineraryMenuHelper.shouldShowMenu(getBarElevation())) {
            MenuIds.menu_itineraries
        } else {
            MenuIds.menu_itineraries_water
        }
        menuInflater.inflate(showMenu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Unlike navigateToLogin, this opens login while keeping this screen in the back stack.
        return if (item.itemId == ViewIds.menu_add_login) {
            LoginActivity.startLoginToNextItinerary(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(ViewIds.menu_add_login).isVisible = optionsMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        // On a notification launch, downloads are awaited in the lifecycle scope, so the
        // screen resumes without waiting for them to finish.
        if (intent.getBooleanExtra("STARTED_FROM_NOTIFICATION", false)) {
            lifecycleScope.launch {
                viewModel.waitForDownloads()
            }
        }
        super.onResume()

        // Runs on every resume, after the base class has resumed.
        viewModel.trackAnalyticsEvent(StyleIds.screen_itineraries, StyleIds.screen_name_itineraries)
    }

    private fun navigateToLogin() {
        LoginActivity.startLogin(this)
        // Finishing removes this screen, so Back from login does not return here.
        finish()
    }

    private fun onItemSelected(data: ItinerariesViewModel.SwitchData) {
        // Only INSPIRATION itineraries open by their refNumber. Every other kind goes to the main
        // screen.
        if (data.itinerary.type == Itinerary.ActivityKind.INSPIRATION) {
            openInspiration(data.itinerary.refNumber)
        } else {
            openMainScreen()
        }
    }
}
