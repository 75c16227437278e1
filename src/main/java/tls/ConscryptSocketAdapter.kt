/*
 * A SocketAdapter for Conscrypt-backed SSLSockets. During configuration it turns on session
 * tickets and sets the ALPN protocol names, and afterwards it reads the negotiated application
 * protocol. Every operation checks matchesSocket first, so other sockets are left unchanged and
 * getSelectedProtocol returns null for them. The companion factory lets DelegatingSocketAdapter
 * create this adapter only for a Conscrypt socket when Conscrypt is available.
 */
package tls

import javax.net.ssl.SSLSocket

import org.conscrypt.Conscrypt

internal class ConscryptSocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

    override fun isSupported(): Boolean = Platform.isConscryptAvailable()

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (matchesSocket(sslSocket)) {
            Conscrypt.getApplicationProtocol(sslSocket)
        } else null
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            Conscrypt.setApplicationProtocols(
                sslSocket,
                ProtocolConverter.asProtocolNames(protocols).toTypedArray()
            )
        }
    }

    companion object {
        val factory: DelegatingSocketAdapter.SocketAdapterFactory = object : DelegatingSocketAdapter.SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean =
                Platform.isConscryptAvailable() && Conscrypt.isConscrypt(sslSocket)

            override fun createAdapter(sslSocket: SSLSocket): SocketAdapter = ConscryptSocketAdapter()
        }
    }
}
