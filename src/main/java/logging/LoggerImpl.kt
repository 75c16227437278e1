/*
 * Implements Logger as a singleton that filters calls and passes what remains to
 * LogFacade.of(LoggerProvider), as debug text or as an error. Because it implements Logger, the
 * inherited aliases dispatch to these overrides.
 */
package logging

import java.util.Objects

import galsatia.pgs.com.galsatia.repositories.FirstLoginException

import provider.LoggerProvider
import facade.LogFacade

object LoggerImpl : Logger {

    override fun logError(e: Throwable, isDebugBuild: Boolean, tag: String) {
        // Errors are reported only when the debug flag is true, and FirstLoginException is never
        // reported.
        if (isDebugBuild && e !is FirstLoginException)
            logThrowable(e)
    }

    override fun logInfo(className: String, message: String, isDebugBuild: Boolean) {
        if (isDebugBuild)
            debugPrint("$className: $message")
    }

    override fun logDebug(msg: String?) {
        // Null or empty messages are dropped here.
        if (!msg.isNullOrEmpty()) {
            debugPrint(msg)
        }
    }

    override fun logClassMessage(classToGetName: Class<*>, msg: String?) {
        // A null msg becomes the text "null", so logClassMessage(Foo::class.java, null) still
        // prints "Foo: null".
        logMessage("${classToGetName.simpleName}: $msg")
    }

    override fun logMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            debugPrint(msg)
        }
    }

    fun logClassIgnored(clazz: Class<*>, message: String?) { }

    fun logClassDebug(classToGetName: Class<*>, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Objects.toString(classToGetName)
            // Uses the class's full toString rather than simpleName, so output reads like "class
            // a.b.Foo: msg".
            LogFacade.of(LoggerProvider).debug("$classToGetName: $msg")
        }
    }

    fun logPairIgnored(className: String, message: String) { }

    fun logClassWarning(classToGetName: Class<*>, msg: String?) {
        logDebug("${classToGetName.simpleName}: $msg")
    }

    fun logErrorWithTag(tag: String, e: Throwable, isDebugBuild: Boolean = true) {
        logError(e, isDebugBuild, tag)
    }

    fun debugPrint(msg: String) {
        LogFacade.of(LoggerProvider).debug(msg)
    }

    fun logThrowable(e: Throwable) {
        LogFacade.of(LoggerProvider).error(e)
    }
}
