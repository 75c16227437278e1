package bottommenu

import app.menu.ButtonType

/** What a bottom-menu button is, how it is marked, the segue it opens if any, and what a tap does. */
data class MenuButtonAction(
    val type: ButtonType,
    val indicator: MenuIndicator = MenuIndicator.None,
    val segueId: Long? = null,
    val onClick: () -> Unit,
)
