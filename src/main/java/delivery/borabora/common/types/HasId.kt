/*
 * Marks a type that exposes a numeric id, which EnumByIdAdapter uses as its JSON form.
 */
package delivery.borabora.common.types

/**
 * A entidade possui valor do tipo de #Number.
 * */
interface HasId {
    val id: Number
}
