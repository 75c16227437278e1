/*
 * Defines the logging API as an interface whose default methods all end in LoggerImpl, so the
 * companion object and LoggerImpl need no other code to log. The aliases call this interface's own
 * base methods, so an implementer that overrides those changes the aliases too.
 */
package logging

interface Logger {
    /**
     * Omitted arguments give isDebugBuild true, so a bare logError(e) still passes LoggerImpl's
     * debug gate.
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

    // The other names callers use for the same four jobs.
    fun info(classToGetName: Class<*>, msg: String?) = logClassMessage(classToGetName, msg)

    fun d(classToGetName: Class<*>, msg: String?) = logClassMessage(classToGetName, msg)

    fun logDebugData(classToGetName: Class<*>, msg: String?) = logClassMessage(classToGetName, msg)

    /**
     * Warnings call LoggerImpl directly, so an implementer's overrides never affect them.
     */
    fun warn(classToGetName: Class<*>, msg: String?) = LoggerImpl.logClassWarning(classToGetName, msg)

    fun warning(classToGetName: Class<*>, msg: String?) = LoggerImpl.logClassWarning(classToGetName, msg)

    /**
     * The tag is passed as className, so debug("Net", "ok") prints "Net: ok".
     */
    fun debug(tag: String, msg: String) = logInfo(tag, msg)

    fun logWarning(tag: String, msg: String) = logInfo(tag, msg)

    fun e(e: Throwable) = logError(e)

    fun error(e: Throwable) = logError(e)

    fun Throwable.logError() = logError(this)

    /** Lets callers log through `Logger.x(...)` without holding an instance. */
    companion object : Logger
}
