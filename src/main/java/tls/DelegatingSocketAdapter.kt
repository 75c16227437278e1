/*
 * A SocketAdapter that forwards each call to a delegate built by its factory. The delegate is
 * created the first time a socket satisfies the factory's matchesSocket and is reused after that.
 * Until then, getSelectedProtocol returns null and configureTls does nothing. isSupported always
 * reports true.
 */
package tls

import javax.net.ssl.SSLSocket

internal class DelegatingSocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {

    /**
     * Once this is set, it serves every later socket, including sockets the factory would not
     * match.
     */
    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(sslSocket)

    override fun isSupported(): Boolean = true

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        findDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * Synchronized so that concurrent first calls create at most one delegate.
     */
    @Synchronized
    fun findDelegate(socket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(socket)) {
            delegate = socketAdapterFactory.createAdapter(socket)
        }
        return delegate
    }

    /**
     * A factory for producing instances of [SocketAdapter]
     */
    interface SocketAdapterFactory {

        fun matchesSocket(sslSocket: SSLSocket): Boolean

        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
