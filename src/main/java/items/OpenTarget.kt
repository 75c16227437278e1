package items

/**
 * Sealed base type for the destinations that navigate() switches over.
 */
sealed class OpenTarget
