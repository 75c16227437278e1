/*
 * Converts response models into login domain types.
 */
package galsatia.pgs.com.galsatia.features.login

import app.booking.OperatorData
import app.booking.SkipMode
import logging.Logger
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse

fun AuthMethodResponse.toLoginMethod(galsatiaLogger: Logger): SignInOption? {
    // The server client id takes priority over the system one. If neither is set, the method is
    // logged and dropped as null.
    val clientId = serverClientId ?: systemClientId
    if (clientId == null) {
        galsatiaLogger.logError(Exception("No client id for method: $this"))
        return null
    }
    // Google is matched by name ignoring case and needs no authUrl; every other method needs one.
    if ("GOOGLE".equals(name, true))
        return SignInOption.Google(
            name,
            label,
            clientId
        )
    val authUrl = authUrl
    // A missing redirectUri or pkceCodeChallengeMethod becomes an empty string.
    return if (authUrl != null) SignInOption.Other(
        name,
        label,
        clientId,
        authUrl,
        redirectUri ?: "",
        image,
        usePkce,
        pkceCodeChallengeMethod ?: ""
    ) else {
        galsatiaLogger.logError(Exception("No authUrl for method: $this"))
        return null
    }
}

/**
 * The skip mode is STAY whenever redirectUrl() is non-null, and TOUR_ONLY otherwise.
 */
fun OperatorTypeResponse.toOperatorSelection(operatorCode: String): OperatorData =
    OperatorData(
        operatorCode,
        if (redirectUrl() != null) SkipMode.STAY else SkipMode.TOUR_ONLY,
        defaultPasscode,
        skipPasscode
    )
