package galsatia.pgs.com.galsatia.components.localjson.model

/** The sign-in methods on offer, listed under each app's package name. */
data class AuthMethodsResponse(val authMethods: Map<String, List<AuthMethodResponse>>) {
    /** True when any app has a sign-in method. */
    fun hasData(): Boolean = authMethods.values.any { it.isNotEmpty() }
}
