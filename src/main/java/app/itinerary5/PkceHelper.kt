package app.itinerary5

import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/**
 * Utility for handling PKCE (Proof Key for Code Exchange)
 */
class PkceHelper {
    var codeVerifier: String? = null
        private set

    /**
     * Generates and returns a proof key challenge, as part of the PKCE exchange process.
     * The code verifier is kept and exposed through [codeVerifier].
     *
     * @param pkceCodeChallengeMethod Challenge method specified.
     * @return The challenge string.
     */
    fun createChallenge(pkceCodeChallengeMethod: String): String {
        // Each call replaces the verifier. Read codeVerifier only after the challenge it belongs
        // to.
        this.codeVerifier = generateVerifier()
        return getEncodedChallenge(
            codeVerifier ?: "", ChallengeMethod.fromMethod(pkceCodeChallengeMethod)
        )
    }

    /**
     * Generate the challenge part of the PKCE format.
     *
     * @param verifier Previously issued code verifier.
     * @param method Challenge method.
     * @return The encoded challenge.
     * @see PkceHelper for further details.
     */
    private fun getEncodedChallenge(
        verifier: String,
        method: ChallengeMethod
    ): String {
        // A base64url verifier holds only ASCII characters, so the bytes hashed match the text.
        val sourceBytes = verifier.toByteArray(Charset.forName("US-ASCII"))
        return when (method) {
            ChallengeMethod.SHA_256 -> {
                MessageDigest.getInstance("SHA-256").apply {
                    update(sourceBytes, 0, sourceBytes.size)
                }.digest().let { bytes ->
                    Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
                }
            }
            // The plain method sends the verifier itself as the challenge.
            ChallengeMethod.PLAIN_TEXT -> verifier
        }
    }

    /**
     * Generate the verifier part of the PKCE format.
     *
     * @return Verifier string.
     * @see PkceHelper for further details.
     */
    private fun generateVerifier(): String {
        // Plenty of randomness!
        val entropy = SecureRandom().run {
            // 64 random bytes encode to 86 base64url characters without padding. This is inside
            // the 43 to 128 length PKCE allows.
            ByteArray(64).also { nextBytes(it) }
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(entropy)
    }
}
