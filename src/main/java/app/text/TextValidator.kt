package app.text

import android.content.Context
import galsatia.pgs.com.galsatia.R

/**
 * A utility class that provides text validation methods.
 */
object TextValidator {
    /**
     * Validates the length and non-emptiness of message.
     *
     * @param context       The context of the application.
     * @param text          The text to be validated.
     * @param attachmentId  The attachment id, if any.
     * @return A string with the error message if the text is invalid, otherwise null.
     */
    fun validateLength(
        context: Context,
        text: String?,
        attachmentId: String?
    ): String? {
        // An attachment alone is a valid message, and so is text alone.
        return if ((text.isNullOrEmpty() && attachmentId.isNullOrEmpty())) {
            context.getString(
                R.string.chat_validate_empty_message
            )
        } else if (!text.isNullOrEmpty() && text.length > 3000) {
            // Exactly 3000 characters passes. Over that, the limit is formatted into the message.
            String.format(
                context.getString(R.string.chat_validate_character_counter),
                3000
            )
        } else null
    }
}
