package app.menu

import hm.Callback

/**
 * A new button starts Idle with no segue id unless given; action is always required.
 */
data class ButtonData(
    val type: ButtonType,
    val defaultState: ButtonState = ButtonState.Idle,
    val segueId: Long? = null,
    val action: Callback
)
