package app.push

/** What an UPDATE push's "prompt" asks for; any other value only shows its message. */
enum class PromptType {
    Refresh;

    companion object {
        fun fromValue(value: String?): PromptType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
