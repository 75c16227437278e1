/*
 * Holds a reference code, scope and key, copied field by field from an AuthConfigEntity.
 */
package app.sync

import app.db.AuthConfigEntity

data class EwaKey(
    val referenceCode: String,
    val scope: String,
    val key: String
) {
    constructor(config: AuthConfigEntity) : this(
        referenceCode = config.referenceCode,
        scope = config.scope,
        key = config.key
    )
}
