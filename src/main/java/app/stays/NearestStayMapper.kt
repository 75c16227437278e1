/*
 * Copies each field of a network NearestStayResponse one-to-one into a NearestStay model.
 */
package app.stays

import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse

fun NearestStayResponse.toNearestStay() = NearestStay(
    operatorCode = this.operatorCode,
    referenceCode = this.referenceCode,
    distanceInMeters = this.distanceInMeters,
    name = this.name
)
