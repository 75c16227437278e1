/*
 * Produces a new random UUID string on each newUuid call.
 */
package app.itinerary5

import java.util.UUID

class UuidGenerator {
    fun newUuid(): String = UUID.randomUUID().toString()
}
