/*
 * Turns a DirectoryUnifiedResponse into a DirectoryEntity row. toDirectoryEntry copies its fields,
 * adds the caller's itinerary id, parent id and position, and packs weekday names with
 * weekdaysBitmask. toRootDirectoryEntry calls it with Long.MIN_VALUE as the parent id.
 */
@file:JvmName("DirectoryUnifiedResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import app.directory.DirectoryEntity
import java.time.DayOfWeek

fun DirectoryUnifiedResponse.toDirectoryEntry(
    itineraryId: Long,
    parentId: Long?,
    position: Int,
    parentEntryType: String
): DirectoryEntity {
    children?.mapIndexed { index, it -> toRootDirectoryEntry(itineraryId, parentEntryType, index, it) }
    val restrictions: List<String>? = weekdaysRestriction
    // Only a non-null list under a parent type of exactly "dailyactivity" is packed. ["sat",
    // "Sun"] gives bit 5 plus bit 6, which is 96; under any other type the value stays 0.
    val restrictionsBitmask: Int = if ((restrictions != null) && (parentEntryType == "dailyactivity")) {
        weekdaysBitmask(restrictions)
    } else {
        0
    }
    // A null description becomes an empty string. type takes this entry's own entryType, while
    // entityType takes the parent's.
    return DirectoryEntity(
        backendDirectoryId = id,
        title = title,
        description = description ?: "",
        type = entryType,
        itineraryId = itineraryId,
        backgroundDocumentId = backgroundNodeId,
        videoDocumentId = videoNodeId,
        parentId = parentId,
        weekdaysRestriction = restrictionsBitmask,
        position = position,
        entityType = parentEntryType
    )
}

/**
 * One bit a weekday, Monday the lowest: ["Monday", "Wednesday"] gives 0b101. A day is known by its
 * first three letters in any case ("MON", "mon", "monday"); other names are skipped.
 */
private fun weekdaysBitmask(days: List<String>): Int = days
    .mapNotNull { day -> DayOfWeek.entries.firstOrNull { day.length >= 3 && it.name.startsWith(day.take(3).uppercase()) } }
    .fold(0) { mask, day -> mask or (1 shl day.ordinal) }

fun toRootDirectoryEntry(
    itineraryId: Long,
    parentEntryType: String,
    position: Int,
    dir: DirectoryUnifiedResponse
) = dir.toDirectoryEntry(itineraryId, parentId = Long.MIN_VALUE, position, parentEntryType)
