/*
 * Describes an address as separate text parts, each of which may be null.
 */
package delivery.borabora.common.types

interface IAddress {
    val estado: String?
    val cidade: String?
    val bairro: String?
    val rua: String?
    val numero: String?
    val complemento: String?
}
