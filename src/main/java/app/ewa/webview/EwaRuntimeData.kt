/*
 * Holds runtime data for the web app; the title defaults to null.
 */
package app.ewa.webview

data class EwaRuntimeData(val title: String? = null)
