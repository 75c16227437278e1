/*
 * Holds one hotel's label, image references, codes and the SkipMode chosen for it.
 */
package app.stays

import app.booking.SkipMode

data class Hotel(
    val label: String,
    val backgroundImage: String,
    val overlayImage: String,
    val operatorCode: String,
    val referenceCode: String,
    val type: SkipMode
)
