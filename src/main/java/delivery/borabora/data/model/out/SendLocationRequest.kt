/*
 * Holds IGeoLocation coordinates, an isFakeGps flag and a required origin; only capturedIn is
 * optional, defaulting to null.
 */
package delivery.borabora.data.model.out

import delivery.borabora.common.types.IGeoLocation

data class SendLocationRequest(
    override val latitude: Double,
    override val longitude: Double,
    val isFakeGps: Boolean,
    val origin: String,
    val capturedIn: String? = null
) : IGeoLocation
