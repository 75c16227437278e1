package app.ewa.webview

/**
 * @property appId the AppId of the App into which the data should be fed
 * @property entryPoint address of the entrypoint to be injected
 */
data class EWAKey(
    val appId: Long,
    val entryPoint: String,
    val isTrusted: Boolean,
    val data: List<Any>,
)
