package app.menu

/** What a bottom-menu button shows: enabled, disabled, a spinning wheel, or a download's progress. */
sealed class ButtonState {
    data class Progress(val value: Int) : ButtonState()
    data object Disabled : ButtonState()
    data object Loading : ButtonState()
    data object Enabled : ButtonState()
}
