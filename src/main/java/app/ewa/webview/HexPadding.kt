/*
 * Left-pads a string with zeros to six characters; longer strings throw.
 */
package app.ewa.webview

fun String.padHex(): String = padToSixDigits()

private fun String.padToSixDigits(): String {
    val head = "000000".substring(0, 6 - length)

    return head + this
}
