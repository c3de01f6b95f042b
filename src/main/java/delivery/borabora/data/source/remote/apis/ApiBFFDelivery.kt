/*
 * Holds the relative endpoint path used by the delivery geolocation service.
 */
package delivery.borabora.data.source.remote.apis

object ApiBFFDelivery {
    const val geolocation = "geolocation"
}
