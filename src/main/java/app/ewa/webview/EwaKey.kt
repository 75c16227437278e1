package app.ewa.webview

import app.db.DataEntry

/**
 * Identifies a running web app by the bundle it was opened from.
 */
data class EwaKey(
    val fileId: Long,
    val entryPoint: String,
    val trusted: Boolean,
    val data: List<DataEntry>
)
