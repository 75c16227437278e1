package galsatia.pgs.com.galsatia.components.localjson.model

/** Tokens in a sign-in method's authUrl that the app fills before opening it. */
enum class AuthUrlPlaceholder(val token: String) {
    STATE("{state}"),
    NONCE("{nonce}"),
    REDIRECT_URI("{redirect_uri}"),
    CODE_CHALLENGE("{code_challenge}")
}
