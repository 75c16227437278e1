/*
 * Small string helpers for wrapping, detecting and stripping single quotes.
 */
package app.ewa.webview

/**
 * Strips the first and last characters without checking them; the string needs a length of at
 * least 2.
 */
fun String.removeQuotes(): String = this.substring(1, this.length - 1)

fun String.isSingleQuoted() = startsWith("'") && endsWith("'")

fun String.addSingleQuotes() = "'$this'"
