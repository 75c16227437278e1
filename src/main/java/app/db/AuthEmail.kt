package app.db

/**
 * An email address used to sign in. An id of 0 lets Room assign the key.
 */
data class AuthEmail(
    val id: Long = 0,
    val email: String
)
