@file:JvmName("MenuButtonResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import app.db.MenuButton

// The menu button id keeps its default value.
fun MenuButtonResponse.toMenuButton(
    itineraryId: Long? = null,
    dailyId: Long? = null,
): MenuButton =
    MenuButton(
        itineraryId = itineraryId,
        dailyId = dailyId,
        menuButtonType = menuButtonType,
        locationName = locationName,
        locationName2 = locationName2,
        allowedValue = allowedValue,
        state = state,
        description = description,
        actionUrl = actionUrl,
        phone = phone,
        coordinates = coordinates,
    )
