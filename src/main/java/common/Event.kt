package common

/**
 * A value sent once through a LiveData: the first observer that asks for it gets it, later ones
 * (for example after a configuration change) get null.
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /** Returns the content and marks it handled, or null once it was handled. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    /** Returns the content, even if it was handled already. */
    fun peekContent(): T = content
}
