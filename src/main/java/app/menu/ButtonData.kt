package app.menu

/**
 * A new button starts enabled with no segue id unless given; action is always required.
 */
data class ButtonData(
    val type: ButtonType,
    val defaultState: ButtonState = ButtonState.Enabled,
    val segueId: Long? = null,
    val action: () -> Unit
)
