package app.auth

/**
 * Where the app's API lives: the base URL (scheme, host, port and base path, ending in "/") and the
 * path prefix of the operator-scoped routes. Both come from system properties, so the run command
 * and the tests point the app at the stand-in backend (stubs/backend) on 127.0.0.1.
 */
class NetworkingProvider {
    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    fun pathPrefix(): String = System.getProperty(PATH_PREFIX_PROPERTY) ?: DEFAULT_PATH_PREFIX

    companion object {
        const val BASE_URL_PROPERTY = "galsatia.api.baseUrl"
        const val PATH_PREFIX_PROPERTY = "galsatia.api.pathPrefix"
        const val DEFAULT_BASE_URL = "https://api.travelapp.example/"
        const val DEFAULT_PATH_PREFIX = "api/"
    }
}
