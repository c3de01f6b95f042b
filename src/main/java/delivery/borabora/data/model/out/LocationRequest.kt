/*
 * Holds IGeoLocation coordinates plus the fakeGpsAtivo flag; accessToken and capturedIn are
 * optional and default to null.
 */
package delivery.borabora.data.model.out

import delivery.borabora.common.types.IGeoLocation

data class LocationRequest(
    override val latitude: Double,
    override val longitude: Double,
    val fakeGpsAtivo: Boolean,
    val accessToken: String? = null,
    val capturedIn: String? = null,
) : IGeoLocation
