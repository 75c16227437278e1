/*
 * Models the events sent to the page, each with a fixed name that dispatchScript places in a
 * JavaScript dispatchEvent call. Online and Offline share the NetworkEvent parent, so connectivity
 * is typed apart from the id-carrying events.
 */
package app.ewa.webview

/**
 * Events dispatched to the page loaded in the WebView:
 *  - Offline
 *  - Online
 *  - Load, Install, Refresh and User
 */
sealed class WebEvent {

    abstract val name: String

    /**
     * The ids held by Load, Install, Refresh and User never reach the script; Load(5) yields
     * dispatchEvent('load','').
     */
    val dispatchScript: String
        get() = """
                window.Galsatia.dispatchEvent('$name','')
                """.trimIndent()

    data object Online : NetworkEvent() {
        override val name: String = "online"
    }

    data object Offline : NetworkEvent() {
        override val name: String = "offline"
    }

    data class Load(val itineraryId: Long) : WebEvent() {
        override val name: String = "load"
    }

    data class Install(val itineraryId: Long) : WebEvent() {
        override val name: String = "install"
    }

    data class Refresh(val itineraryId: Long) : WebEvent() {
        override val name: String = "refresh"
    }

    data class User(val user: Long) : WebEvent() {
        override val name: String = "user"
    }

    sealed class NetworkEvent : WebEvent()

}
