/*
 * Lays out the account settings as one scrolling Compose column fed by three state flows of
 * LoginViewModel: the loading flag, the screen state and the user's address list. The loading flag
 * shows a spinner and disables every action button. A loaded screen state seeds the editable name,
 * gives the first e-mail address and decides whether the stay buttons appear. Every button only
 * forwards its tap to a view model call, and the screen holds no state of its own apart from the
 * name being typed.
 */
package galsatia.pgs.com.galsatia.features.settings.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.FormMode
import app.login.LoginViewModel
import com.appex.galsatia.R

/**
 * The account settings: the traveller's name, the account's e-mail addresses, the stay's details
 * and dates, log out and remove account. On a tablet the column keeps wider margins.
 */
@Composable
fun SettingsScreen(viewModel: LoginViewModel, isTablet: Boolean) {
    val loading by viewModel.loading.collectAsState()
    val state by viewModel.dataState.collectAsState()
    val emails by viewModel.userState.collectAsState()
    // Any state other than DataLoaded gives null here, which hides the stay buttons and the first
    // address.
    val data = state as? LoginViewModel.ScreenState.DataLoaded
    // Keyed on the loaded name, so the typed text resets whenever the view model loads a different
    // name but survives other recompositions. Before any data it starts as "", so saving stays
    // disabled.
    var name by remember(data?.name) { mutableStateOf(data?.name ?: "") }

    // Light texts and buttons on the dark colour the screen paints behind them (BaseView).
    MaterialTheme(colors = darkColors()) {
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colors.onBackground) {
            Column(
                Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
                    .padding(horizontal = if (isTablet) 96.dp else 16.dp, vertical = 16.dp)
            ) {
                // The spinner sits above the field, and the field itself stays editable while
                // loading.
                if (loading) CircularProgressIndicator()
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(R.string.settings_name)) },
                    modifier = Modifier.fillMaxWidth()
                )
                // Blank input, including spaces only, disables saving. Surrounding spaces are
                // trimmed before saving, so "  Ana " is stored as "Ana".
                TextButton(onClick = { viewModel.updateFriendlyName(name.trim()) }, enabled = !loading && name.isNotBlank()) {
                    Text(stringResource(R.string.settings_save_name))
                }
                // The loaded address comes first, then the user state's list, and distinct shows a
                // repeated address once: "a@x" with ["a@x", "b@x"] lists a@x, then b@x.
                Text(stringResource(R.string.settings_email), color = Color.Gray)
                (listOfNotNull(data?.email) + emails).distinct().forEach { Text(it) }
                TextButton(onClick = viewModel::requestAddEmail, enabled = !loading) {
                    Text(stringResource(R.string.settings_add_email))
                }
                // Shown only for a DataLoaded state whose showStayCards is true; a null state
                // compares false.
                if (data?.showStayCards == true) {
                    // Both buttons open the same form with the itinerary's time zone and differ
                    // only in the FormMode they pass.
                    val timeZone = data.itineraryData.itinerary.timeZone
                    TextButton(onClick = { viewModel.showLoginForm(FormMode.DETAILS, timeZone) }, enabled = !loading) {
                        Text(stringResource(R.string.settings_edit_details))
                    }
                    TextButton(onClick = { viewModel.showLoginForm(FormMode.DATES, timeZone) }, enabled = !loading) {
                        Text(stringResource(R.string.settings_edit_dates))
                    }
                }
                // Logging out and removing the account are method references called straight from
                // the tap, with no confirmation step on this screen.
                TextButton(onClick = viewModel::logout, enabled = !loading) {
                    Text(stringResource(R.string.menu_logout))
                }
                TextButton(onClick = viewModel::removeUser, enabled = !loading) {
                    Text(stringResource(R.string.settings_remove_account))
                }
            }
        }
    }
}
