/*
 * Chooses the first screen: StartViewModel emits a StartState, route opens the matching activity,
 * and this launcher then finishes. Loading starts in onCreate unless BaseApp reports the database
 * upgrading, and in that case the upgrade-end broadcast starts it instead. The upgrade-start
 * broadcast sets a flag that is passed on to MainActivity. The two receivers are registered
 * through the view model in onCreate and unregistered in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.start

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.booking.FormMode
import app.start.InjectableStartActivity
import events.EventObserver
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.start.StartViewModel.StartState

/**
 * The launcher: opens the stored itinerary, the inspiration, the personal-details form of a stay
 * that still lacks them, or login when nothing is stored. While the legacy database upgrades it
 * waits for the upgrade's end broadcast.
 */
class StartActivity : InjectableStartActivity() {

    /**
     * Must be assigned before onCreate first reads viewModel, because the lazy viewModels delegate
     * reads this factory on first access.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: StartViewModel by viewModels { viewModelFactory }

    /**
     * Becomes true only once the upgrade-start broadcast arrives. It is forwarded only on the
     * Itinerary route.
     */
    private var dbUpgrade = false

    private val upgradeStartReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            dbUpgrade = true
        }
    }

    /**
     * This is the route to loadStart when onCreate skipped it because an upgrade was still
     * running.
     */
    private val upgradeEndReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.loadStart()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.registerReceivers(
            upgradeStartReceiver to IntentFilter("dbUpgradeStartIntent"),
            upgradeEndReceiver to IntentFilter("dbUpgradeEndIntent")
        )
        viewModel.startStates.observe(this, EventObserver { route(it) })
        // Any error opens login and closes the launcher, whatever state was expected.
        viewModel.errors.observe(this, EventObserver {
            LoginActivity.startLogin(this)
            finish()
        })
        // During an upgrade nothing loads here, and routing waits for the end broadcast.
        if (!BaseApp.getInstance().databaseUpgrading) viewModel.loadStart()
    }

    private fun route(state: StartState) {
        when (state) {
            StartState.Idle -> LoginActivity.startLogin(this)
            is StartState.LoginForm -> LoginActivity.startLoginWithFormMode(this, FormMode.REQUIRED_PERSONAL_DETAILS, state.timeZone)
            is StartState.Inspiration -> InspirationsActivity.openAsMain(this, state.refCode)
            is StartState.Itinerary -> MainActivity.startWithBackStack(this, false, dbUpgrade, state.autoOpeningRefCode)
        }
        // Runs after every branch, so Back from the opened screen never returns to the launcher.
        finish()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no broadcast reaches a destroyed activity.
        viewModel.unregisterReceivers(upgradeStartReceiver, upgradeEndReceiver)
        super.onDestroy()
    }
}
