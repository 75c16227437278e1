/*
 * Holds plain text content together with the name of its origin.
 */
package app.document

data class TextDocument(val originName: String, val text: String)
