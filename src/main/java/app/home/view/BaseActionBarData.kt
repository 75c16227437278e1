/*
 * Holds an action bar's title, tint, and optional back and share handlers.
 */
package app.home.view

import androidx.compose.ui.graphics.Color

data class BaseActionBarData(
    val title: String,
    val color: Color = Color.White,
    val onBack: (() -> Unit)? = null,
    val onShare: (() -> Unit)? = null
)
