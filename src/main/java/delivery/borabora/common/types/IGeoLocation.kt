/*
 * Describes a position by latitude and longitude in degrees; both are nullable, so a reader must
 * handle a missing coordinate.
 */
package delivery.borabora.common.types

/**
 * Colocação por longitude e latitude
 * @property latitude             Grau de latitude para a colocação
 * @property longitude             Grau de longitude para a colocação
 * */
interface IGeoLocation {
    val latitude: Double?
    val longitude: Double?
}
