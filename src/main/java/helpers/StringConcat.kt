/*
 * Joins a possibly missing text with what a StringBuilder holds: the text first, then the builder's
 * content (a missing text counts as empty).
 */
package helpers

object StringConcat {
    @JvmStatic
    fun concat(prefix: String?, builder: StringBuilder): String = prefix.orEmpty() + builder
}
