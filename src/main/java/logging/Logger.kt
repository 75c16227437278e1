package logging

/**
 * Every default delegates to LoggerImpl, so an implementer gets logging without overriding
 * anything.
 */
interface Logger {
    /**
     * isDebugBuild defaults to true, so callers must pass false to suppress output.
     */
    fun logError(e: Throwable, isDebugBuild: Boolean = true, tag: String = "General") {
        LoggerImpl.logError(e, isDebugBuild, tag)
    }

    fun logInfo(className: String, message: String, isDebugBuild: Boolean = true) {
        LoggerImpl.logInfo(className, message, isDebugBuild)
    }

    fun logDebug(msg: String?) {
        LoggerImpl.logDebug(msg)
    }

    fun logClassMessage(classToGetName: Class<*>, msg: String?) {
        LoggerImpl.logClassMessage(classToGetName, msg)
    }

    fun logMessage(msg: String?) {
        LoggerImpl.logMessage(msg)
    }

    fun log(classToGetName: Class<*>, msg: String?) = logClassMessage(classToGetName, msg)

    fun report(e: Throwable) = logError(e)

    fun logException(e: Throwable) = logError(e)

    fun logException(message: String, e: Throwable) {
        logMessage(message)
        logError(e)
    }

    /** Lets callers log through `Logger.x(...)` without holding an instance. */
    companion object : Logger
}
