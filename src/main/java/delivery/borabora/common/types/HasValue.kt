/*
 * Marks a type that exposes a text value, which EnumByValueAdapter uses as its JSON form.
 */
package delivery.borabora.common.types

/**
 * A entidade possui valor do tipo de #String.
 * */
interface HasValue {
    val value: String
}
