package app.menu

import hm.Callback

sealed class BottomMenuItem(
    open val label: String,
    open val iconPath: String,
    open val onClick: Callback
) {

    data class MessagingButton(
        override val label: String,
        override val iconPath: String,
        var unreadMessagesCount: Int,
        override val onClick: Callback
    ) :
        BottomMenuItem(label, iconPath, onClick)

    data class BottomMenuButton(
        val type: ButtonType,
        val segueId: Long?,
        override val label: String,
        override val iconPath: String,
        var state: ButtonState,
        override val onClick: Callback
    ) :
        BottomMenuItem(label, iconPath, onClick) {
        /**
         * 0 maps to Idle and 100 to Complete. Any other value, including negatives or values above
         * 100, becomes Progress carrying the raw number.
         */
        fun toState(s: Int) = when (s) {
            0 -> ButtonState.Idle
            100 -> ButtonState.Complete
            else -> ButtonState.Progress(s)
        }

        fun setState(s: Int) {
            state = toState(s)
        }

    }
}
