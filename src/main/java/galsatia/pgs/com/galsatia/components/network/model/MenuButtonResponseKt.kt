@file:JvmName("MenuButtonResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import app.db.DbMenuButton

// The menu button id keeps its default value.
fun MenuButtonResponse.toMenuButton(
    itineraryId: Long? = null,
    dailyId: Long? = null,
): DbMenuButton =
    DbMenuButton(
        itineraryId = itineraryId,
        dailyId = dailyId,
        label = label,
        segue = segue,
        segueId = segueId,
        iconId = iconId,
        startAt = startAt,
        endAt = endAt,
        startAtRelativeTo = startAtRelativeTo,
        endAtRelativeTo = endAtRelativeTo,
        requirePersonalDetails = requirePersonalDetails,
    )
