package provider

/** Where the app's log lines go: Android's log, under one tag. */
object LoggerProvider {
    const val TAG = "Galsatia"
}
