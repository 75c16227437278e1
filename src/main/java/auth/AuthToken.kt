package auth

/** What a sign-in provider sent back to the app's redirect, with the values the app sent along. */
data class AuthToken(
    val state: String?,
    val code: String?,
    val idToken: String?,
    val accessToken: String?,
    val nonce: String?,
    val codeVerifier: String?
)
