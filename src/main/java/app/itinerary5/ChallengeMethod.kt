package app.itinerary5

/** How a PKCE code challenge is made from the verifier. */
internal enum class ChallengeMethod {
    SHA_256,
    PLAIN_TEXT;

    companion object {
        /** "S256" (any case) hashes the verifier; any other name sends it plain. */
        fun fromMethod(method: String): ChallengeMethod =
            if (method.equals("S256", ignoreCase = true)) SHA_256 else PLAIN_TEXT
    }
}
