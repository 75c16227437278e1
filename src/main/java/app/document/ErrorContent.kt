/*
 * Holds an error message, with a title that defaults to empty.
 */
package app.document

data class ErrorContent(val title: String = "", val message: String)
