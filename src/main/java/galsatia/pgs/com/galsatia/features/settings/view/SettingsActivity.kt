/*
 * Hosts the Compose SettingsScreen inside BaseView, backed by LoginViewModel. onCreate sets the
 * content and then subscribes to two event streams. Errors become a toast plus a logged error, and
 * login actions open LoginActivity or AddEmailActivity. A snackbar message is requested on the
 * first creation and on every resume.
 */
package galsatia.pgs.com.galsatia.features.settings.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.settings.injection.SettingsBaseActivity
import com.appex.galsatia.R
import logging.LoggerImpl
import app.login.LoginViewModel
import app.resources.StyleIds
import app.home.view.BaseView
import events.EventObserver
import galsatia.pgs.com.galsatia.features.addemail.AddEmailActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity

class SettingsActivity : SettingsBaseActivity() {
    /**
     * This view model is scoped to the activity, so it lives through configuration changes.
     */
    val viewModel by viewModels<LoginViewModel>()

    private fun observeViewModel() {
        viewModel.errors.observe(this, EventObserver { error ->
            (error as? Pair<*, *>)?.let {
                @StringRes val msgRes = (it.first as Number).toInt()
                Toast.makeText(this, getString(msgRes), Toast.LENGTH_SHORT).show()
                // When no Throwable is given, a new Exception carrying the same message is logged
                // instead.
                LoggerImpl.logError(it.second as Throwable? ?: Exception(getString(msgRes)))
            }
        })
        viewModel.getStateLiveData().observe(this, EventObserver {
            when (it) {
                LoginViewModel.LoginAction.Login -> {
                    LoginActivity.startLogin(this)
                }
                is LoginViewModel.LoginAction.LoginForm -> {
                    LoginActivity.startLoginWithFormMode(this, it.formMode, it.timeZoneId)
                }
                LoginViewModel.LoginAction.AddEmail -> {
                    AddEmailActivity.start(this)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetBars()
        this.setContent {
            BaseView(
                color = Color(getBarElevation() ?: -1),
                color2 = Color(getBarIconResId() ?: -1)
            ) {
                SettingsScreen(viewModel, isTablet = resources.getBoolean(R.bool.is_tablet))
            }
        }
        observeViewModel()

        // This runs only on a fresh start and not on a restore. Because onResume follows, a fresh
        // start requests the create message and then the resume message.
        if (savedInstanceState == null) {
            viewModel.showSnackbarMessage(StyleIds.CREATE_TITLE, StyleIds.CREATE_MESSAGE)
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.showSnackbarMessage(StyleIds.RESUME_TITLE, StyleIds.RESUME_MESSAGE)
    }

    companion object {
        /**
         * Takes any Context and starts this activity with a plain explicit intent.
         */
        fun start(context: Context) = context.startActivity(Intent(context, SettingsActivity::class.java))
    }
}
