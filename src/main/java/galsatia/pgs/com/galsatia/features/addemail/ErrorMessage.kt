package galsatia.pgs.com.galsatia.features.addemail

/** An error the add-e-mail screen shows: a string resource (which may offer a retry) or the server's own text. */
sealed class ErrorMessage {
    data class Res(val id: Int, val canRetry: Boolean = false) : ErrorMessage()
    data class Text(val text: String?) : ErrorMessage()
}
