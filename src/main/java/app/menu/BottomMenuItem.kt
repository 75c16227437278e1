package app.menu

sealed class BottomMenuItem(
    open val label: String,
    open val iconPath: String,
    open val onClick: () -> Unit
) {

    data class MessagingButton(
        override val label: String,
        override val iconPath: String,
        var unreadMessagesCount: Int,
        override val onClick: () -> Unit
    ) :
        BottomMenuItem(label, iconPath, onClick)

    data class BottomMenuButton(
        val type: ButtonType,
        val segueId: Long?,
        override val label: String,
        override val iconPath: String,
        var state: ButtonState,
        override val onClick: () -> Unit
    ) :
        BottomMenuItem(label, iconPath, onClick) {
        /**
         * 0 (nothing to download) and 100 (done) leave the button enabled. Any other value,
         * including negatives or values above 100, becomes Progress carrying the raw number.
         */
        fun toState(s: Int) = when (s) {
            0, 100 -> ButtonState.Enabled
            else -> ButtonState.Progress(s)
        }

        fun setState(s: Int) {
            state = toState(s)
        }

    }
}
