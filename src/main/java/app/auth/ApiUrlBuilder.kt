/*
 * Builds per-operator API URLs by putting a cleaned operator code in front of the base host, and
 * reads auth values from callback URIs. buildReferenceUrl takes the operator code from the text
 * before a reference number's first hyphen and passes it to buildApiUrl. buildApiUrl removes every
 * character that is not a letter or digit, converts the result to ASCII with IDN, and adds it as a
 * subdomain of the NetworkingProvider base authority. Auth parameters are looked up in the query
 * first and then in the fragment.
 */
package app.auth

import android.net.Uri
import java.net.IDN
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlParam
import galsatia.pgs.com.galsatia.components.localjson.model.AuthUrlPlaceholder

/**
 * Centralizes API URI parsing/building, authentication extraction logic.
 */
class ApiUrlBuilder(
    private val networkingProvider: NetworkingProvider = NetworkingProvider()
) {
    /**
     * Takes the text before the first hyphen, so "AB-12-3" gives "AB"; with no hyphen, indexOf
     * returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    private fun getOperatorCodePrefix(referenceNumber: String) =
        referenceNumber.substring(0, referenceNumber.indexOf("-"))

    fun buildApiUrl(
        operatorCode: String,
        pathPrefix: String = networkingProvider.pathPrefix(),
        path: String
    ): String {
        // Stripping runs before IDN conversion, so dots and spaces never reach the host label:
        // "a.b c" becomes "abc".
        val sanitizedCode = toAsciiOperatorCode(stripNonAlphanumeric(operatorCode))
        val url = Uri.parse(networkingProvider.baseUrl())
        // The base path, prefix and path are joined with no separator, so slashes must come from
        // them: base path "/v1/", prefix "app/" and path "x" give "/v1/app/x" on host "abc.<base
        // authority>".
        return url.buildUpon()
            .encodedAuthority("$sanitizedCode.${url.authority}")
            .path("${url.path}$pathPrefix$path")
            .build()
            .toString()
    }

    fun buildReferenceUrl(
        referenceNumber: String,
        pathPrefix: String = networkingProvider.pathPrefix(),
        path: String
    ): String {
        return buildApiUrl(
            getOperatorCodePrefix(referenceNumber),
            pathPrefix,
            path
        )
    }

    // Internationalized operator codes are converted to their ASCII form for use in the host name.
    fun toAsciiOperatorCode(operatorCode: String): String = IDN.toASCII(operatorCode)

    // Strips non-alphanumeric characters, while preserving Unicode letter/digit characters.
    fun stripNonAlphanumeric(operatorCode: String): String =
        operatorCode.replace("[^\\d\\p{L}]".toRegex(), "")

    fun extractAuthParam(uriString: String, param: AuthUrlParam): String? {
        val uri = Uri.parse(uriString)
        val queryParam = uri.getQueryParameter(param.key)
        // A query value wins over a fragment value with the same key; null when neither has the
        // key.
        return queryParam ?: uri.fragment?.let { parseFragmentParam(it, param) }
    }

    private fun parseFragmentParam(fragment: String, param: AuthUrlParam): String? {
        // Splits only on the first "=", so "a=b=c" maps "a" to "b=c"; a pair with no "=" maps to
        // "", and associate keeps the last duplicate key; values are not decoded.
        val vars = fragment.split("&").map { param ->
            param.split("=", limit = 2)
        }.associate {
            Pair(it[0], it.getOrElse(1) { "" })
        }
        return vars[param.key]
    }

    fun replacePlaceholders(stringUri: String, toReplace: Map<AuthUrlPlaceholder, String>) =
        toReplace.entries.fold(stringUri) { acc, entry -> acc.replace(entry.key.token, Uri.encode(entry.value)) }

    fun containsPlaceholder(stringUri: String, placeholder: AuthUrlPlaceholder) =
        stringUri.contains(placeholder.token)
}
