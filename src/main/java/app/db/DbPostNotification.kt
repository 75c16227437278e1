/*
 * Carries a notification's id, time, type, content and optional link.
 */
package app.db

data class DbPostNotification(
        val id: Long,
        val timestamp: Long,
        val type: NotificationType?,
        val content: String,
        val url: String?
)
