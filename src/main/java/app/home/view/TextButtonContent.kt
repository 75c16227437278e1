/*
 * Shows the text button label from string resources as a single line of text inside a row.
 */
package app.home.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources.R

@Composable
fun RowScope.TextButtonContent() {
    Text(stringResource(R.string.text_button_label), textAlign = TextAlign.b(), maxLines = 1)
}
