/*
 * Builds a bare form in code, an e-mail field above a send button, and passes the trimmed address
 * to ItineraryViewModel.sendEmail. The screen reacts only to stateFlow. The button is disabled
 * while the state is Loading, Sent shows a confirmation with the address and closes the screen,
 * and Error shows its message as a toast.
 */
package galsatia.pgs.com.galsatia.features.home.share_itinerary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.itinerary.viewmodel.EmailState
import app.itinerary.viewmodel.ItineraryViewModel
import galsatia.pgs.com.galsatia.R
import kotlinx.coroutines.launch

/** Sends the current trip or stay to an e-mail address the traveller types. */
class ShareItineraryActivity : BaseActivity() {

    private val viewModel: ItineraryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emailView = EditText(this).apply {
            // The e-mail variation asks for an address keyboard.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setHint(R.string.share_itinerary_email_hint)
        }
        val sendButton = Button(this).apply { setText(R.string.share) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(emailView)
            addView(sendButton)
        })
        setTitle(R.string.SHARE_TITLE)
        sendButton.setOnClickListener {
            val email = emailView.text.toString().trim()
            // Empty or all-space input is dropped with no feedback.
            if (email.isNotEmpty()) viewModel.sendEmail(email)
        }
        lifecycleScope.launch {
            // Collection runs only while the screen is started and begins again on each return. If
            // stateFlow replays its last value, an Error toast shows again then.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { state ->
                    sendButton.isEnabled = state !is EmailState.Loading
                    when (state) {
                        is EmailState.Sent -> {
                            Toast.makeText(this@ShareItineraryActivity, getString(R.string.share_itinerary_sent, state.email), Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        is EmailState.Error -> Toast.makeText(this@ShareItineraryActivity, getString(state.messageRes), Toast.LENGTH_SHORT).show()
                        // Idle and Loading need nothing beyond the button state set above.
                        EmailState.Idle, EmailState.Loading -> {}
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShareItineraryActivity::class.java))
        }
    }
}
