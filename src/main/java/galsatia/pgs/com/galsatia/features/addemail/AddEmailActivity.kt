/*
 * Runs a two-step Compose form against AddEmailViewModel. The first submit sends the typed
 * address; once the view model emits CodeSent, the same field is reused for the code. codeStep is
 * Compose state, so changing it recomposes the hint, label and button text, and it also keys the
 * saved input, which clears the field. Events and errors arrive on two flows that are collected in
 * the activity's lifecycleScope.
 */
package galsatia.pgs.com.galsatia.features.addemail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.darkColors
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.home.view.BaseView
import com.appex.galsatia.R
import kotlinx.coroutines.launch

/**
 * Adds an e-mail address to the account: the address first, then the code sent to it. A verified
 * address that brings an itinerary opens it; otherwise the screen closes.
 */
class AddEmailActivity : BaseActivity() {
    private val viewModel: AddEmailViewModel by viewModels()
    /**
     * Written from onEvent, and Compose reads it, so each change recomposes the form.
     */
    private var codeStep by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The code step survives recreation while the view model still holds the address.
        codeStep = viewModel.savedEmail.isNotEmpty()
        setContent {
            BaseView(Color(getBarElevation() ?: -1), Color(getBarIconResId() ?: -1)) {
                val loading by viewModel.isLoading.collectAsState()
                // Keyed on codeStep, so moving to the code step starts with an empty field instead
                // of the address; within one step, rememberSaveable keeps the typed text across
                // recreation.
                var input by rememberSaveable(codeStep) { mutableStateOf("") }
                // Settings' light texts and buttons on the dark colour BaseView paints behind them.
                MaterialTheme(colors = darkColors()) { CompositionLocalProvider(LocalContentColor provides MaterialTheme.colors.onBackground) {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(if (codeStep) stringResource(R.string.add_email_code_hint, viewModel.savedEmail) else stringResource(R.string.add_email_hint))
                    OutlinedTextField(
                        value = input,
                        onValueChange = { input = it },
                        label = { Text(stringResource(if (codeStep) R.string.add_email_code else R.string.settings_email)) },
                        modifier = Modifier.fillMaxWidth()
                    )
                    TextButton(
                        onClick = { if (codeStep) viewModel.submitCode(input.trim()) else viewModel.sendEmail(input.trim()) },
                        enabled = !loading
                    ) {
                        Text(stringResource(if (codeStep) R.string.add_email_verify else R.string.add_email_send))
                    }
                    if (loading) CircularProgressIndicator()
                }
                } }
            }
        }
        // Each collect suspends for as long as its flow runs, so the two flows run in separate
        // child coroutines. Both stop only when the activity is destroyed, so events are handled
        // while it is stopped too.
        lifecycleScope.launch {
            launch { viewModel.emailEventFlow.collect(::onEvent) }
            launch { viewModel.errorFlow.collect(::showError) }
        }
    }

    private fun onEvent(event: AddEmailEvent) {
        // CodeSent only switches the form to the code step. Both Code events close the screen, and
        // ItineraryFound first opens its result.
        when (event) {
            AddEmailEvent.Email.CodeSent -> codeStep = true
            is AddEmailEvent.Code.ItineraryFound -> {
                openItinerary(event.result)
                finish()
            }
            AddEmailEvent.Code.OpenItinerary -> finish()
        }
    }

    private fun showError(error: ErrorMessage) {
        val text = when (error) {
            is ErrorMessage.Res -> getString(error.id)
            is ErrorMessage.Text -> error.text ?: return
        }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    companion object {
        /** Whether the account's default itinerary is logged in once the address is verified. */
        const val EXTRA_LOGIN_DEFAULT = "login_default_itinerary"

        /**
         * The flag is always written, false by default, so every intent built here carries the
         * extra.
         */
        fun start(context: Context, loginDefaultItinerary: Boolean = false) =
            context.startActivity(Intent(context, AddEmailActivity::class.java).putExtra(EXTRA_LOGIN_DEFAULT, loginDefaultItinerary))
    }
}
