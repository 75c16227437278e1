package autoopen

/** What a login should open by itself once it is done; [value] is null when there is nothing to open. */
data class AutoOpenMode<out T>(val value: T?)

fun <T> autoOpenModeOf(value: T?): AutoOpenMode<T> = AutoOpenMode(value)
