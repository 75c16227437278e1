package galsatia.pgs.com.galsatia.components.localjson.model

/** Parameters read from a sign-in redirect, by their key in the query or fragment. */
enum class AuthUrlParam(val key: String) {
    STATE("state"),
    CODE("code"),
    ID_TOKEN("id_token"),
    ACCESS_TOKEN("access_token")
}
