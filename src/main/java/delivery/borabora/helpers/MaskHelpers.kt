/*
 * Strips input masks by deleting every run of non-digit characters.
 */
package delivery.borabora.helpers

object MaskHelpers {
    fun removeMask(value: String): String {
        val exp = "\\D+"
        return value.replace(exp.toRegex(), "")
    }
}
