/*
 * Interface whose only member is toString, redeclared abstract without a body.
 */
package delivery.borabora.data.base

interface IGson {
    override fun toString(): String
}
