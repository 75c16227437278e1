/*
 * Holds one shared composable RowScope lambda, built once in an object, that shows the
 * StyleIds.MAP_TEXT_BUTTON string as text.
 */
package app.itinerary.ui2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StyleIds

object ButtonSingletons {
    val content: @Composable RowScope.() -> Unit = {
        Text(stringResource(StyleIds.MAP_TEXT_BUTTON))
    }

}
