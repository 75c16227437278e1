/*
 * Maps each NotificationType to the FlagType of the same name; the exhaustive when stops compiling
 * if a NotificationType value lacks a branch.
 */
package app.itinerary6

import app.db.NotificationType

fun NotificationType.toFlagType(): FlagType = when (this) {
    NotificationType.GPS -> FlagType.GPS
    NotificationType.TIME -> FlagType.TIME
    NotificationType.OVERLAY -> FlagType.OVERLAY
    NotificationType.FORCE_UPDATE -> FlagType.FORCE_UPDATE
    NotificationType.FLIGHTS -> FlagType.FLIGHTS
    NotificationType.AUTOOPENING -> FlagType.AUTOOPENING
    NotificationType.NOTIFY -> FlagType.NOTIFY
}
