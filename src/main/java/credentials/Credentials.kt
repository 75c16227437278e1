package credentials

/** What a sign-in provider returned, sent to app/auth/login to exchange for the app's token. */
data class Credentials(
    val idToken: String? = null,
    val accessToken: String? = null,
    val authCode: String? = null,
    val nonce: String? = null,
    val codeVerifier: String? = null
)
