@file:JvmName("DirectoryUnifiedResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import app.directory.DirectoryEntity

/**
 * A null description becomes an empty string.
 */
fun DirectoryUnifiedResponse.toDirectoryEntry(
    itineraryId: Long,
    parentId: Long?,
    position: Int,
    parentEntryType: String
): DirectoryEntity {
    children?.mapIndexed { index, it -> toRootDirectoryEntry(itineraryId, parentEntryType, index, it) }
    val restrictions: List<String>? = weekdaysRestriction
    // Weekday restrictions count only under a "dailyactivity" parent. In every other case the
    // stored bitmask is 0.
    val restrictionsBitmask: Int = if ((restrictions != null) && (parentEntryType == "dailyactivity")) {
        DirectoryEntity.Restriction.WEEKDAYS.toBitmask(restrictions)
    } else {
        0
    }
    return DirectoryEntity(
        id = id,
        title = title,
        description = description ?: "",
        entryType_ = entryType,
        itineraryId = itineraryId,
        backgroundNodeId = backgroundNodeId,
        videoNodeId = videoNodeId,
        parentId = parentId,
        restrictions = restrictionsBitmask,
        position = position,
        parentEntryType = parentEntryType
    )
}

/**
 * Root entries get Long.MIN_VALUE as parentId instead of null, so they are told apart by that
 * value.
 */
fun toRootDirectoryEntry(
    itineraryId: Long,
    parentEntryType: String,
    position: Int,
    dir: DirectoryUnifiedResponse
) = dir.toDirectoryEntry(itineraryId, parentId = Long.MIN_VALUE, position, parentEntryType)
