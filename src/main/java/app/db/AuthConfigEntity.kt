package app.db

/**
 * One configuration value of a scope for a reference code; isDirty marks a value not yet sent.
 */
data class AuthConfigEntity(
    val scope: String,
    val key: String,
    val referenceCode: String,
    val value: String?,
    val updateAt: Long,
    val isDirty: Boolean
)
