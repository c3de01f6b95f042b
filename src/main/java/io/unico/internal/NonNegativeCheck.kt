/*
 * Boolean predicate that accepts zero and positive integers and rejects negatives.
 */
package io.unico.internal

internal object NonNegativeCheck : (Int) -> Boolean {
    /**
     * Zero returns true, while -1 returns false.
     */
    override fun invoke(value: Int) = value >= 0
}
