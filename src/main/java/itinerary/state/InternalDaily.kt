/*
 * Groups daily records with the menu buttons loaded alongside them.
 */
package itinerary.state

import app.db.DbDaily
import app.db.DbMenuButton

data class InternalDaily(
    val dailies: List<DbDaily>,
    val buttons: List<DbMenuButton>
)
