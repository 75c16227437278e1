/*
 * Compose overlay for the home screen that shows a messaging permission prompt above the screen's
 * content. HomeOverlay turns homeViewModel's menuEvents LiveData into a flow and collects it with
 * lifecycle awareness. It draws the prompt only while the latest event is a Setup whose isAllowed
 * is false. MessagingPrompt draws a centered card with the message and two buttons, and passes
 * each choice to the caller's onEvent as an OverlayEvent. This code does not change the view model
 * itself.
 */
package galsatia.com.galsatia.features.home.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.R

/**
 * By default the view model comes from viewModel(), so it is the instance scoped to the
 * composition's ViewModelStoreOwner, shared with other callers in that scope.
 */
@Composable
fun HomeOverlay(
    homeViewModel: HomeViewModel = viewModel(),
    onEvent: (HomeViewModel.OverlayEvent) -> Unit
) {
    // The messaging prompt shows while the menu's setup says messaging is available but not
    // allowed; accepting or declining emits MenuEventNone, which hides it.
    val menuEvents = remember(homeViewModel) { homeViewModel.menuEvents.asFlow() }
    // Starts as null, so nothing shows before the first emission; collection pauses while the
    // lifecycle is below STARTED.
    val menuEvent = menuEvents.collectAsStateWithLifecycle(initialValue = null).value
    // The is-check smart-casts menuEvent, so isAllowed can be read; any other event type, or an
    // allowed Setup, draws nothing.
    if (menuEvent is HomeViewModel.MenuEvent.Setup && !menuEvent.isAllowed) {
        MessagingPrompt(onEvent)
    }
}

@Composable
fun MessagingPrompt(onEvent: (HomeViewModel.OverlayEvent) -> Unit) {
    MaterialTheme {
        // The full-size Box centers the card over the whole area the overlay is given.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Surface(
                modifier = Modifier.padding(horizontal = 32.dp),
                shape = MaterialTheme.shapes.medium,
                elevation = 24.dp
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = stringResource(R.string.messaging_prompt_message),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        color = Color.Black,
                        fontSize = 18.sp
                    )
                    // Aligning the Row to End inside the Column puts both buttons at the card's
                    // trailing edge.
                    Row(modifier = Modifier.align(Alignment.End)) {
                        // The click only forwards the event; the prompt stays on screen until
                        // menuEvents emits something else.
                        TextButton(onClick = { onEvent(HomeViewModel.OverlayEvent.DeclineMessaging) }) {
                            Text(text = stringResource(R.string.messaging_prompt_decline))
                        }
                        TextButton(onClick = { onEvent(HomeViewModel.OverlayEvent.AcceptMessaging) }) {
                            Text(text = stringResource(R.string.messaging_prompt_allow))
                        }
                    }
                }
            }
        }
    }
}
