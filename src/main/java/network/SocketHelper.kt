package network

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

object SocketHelper {
    /** True when [error], or an error that caused it, says the server could not be reached at all. */
    fun isConnectionError(error: Throwable?): Boolean =
        generateSequence(error) { it.cause }.take(10).any {
            it is ConnectException || it is UnknownHostException || it is NoRouteToHostException
        }
}
