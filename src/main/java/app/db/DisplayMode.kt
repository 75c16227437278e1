package app.db

/**
 * How a folder document shows its documents.
 */
enum class DisplayMode { List, Gallery }
