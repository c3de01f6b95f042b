/*
 * Sentinel values used when a text or numeric id is missing.
 */
package delivery.borabora.helpers

object GlobalDefaults {
    const val UNKNOWN_STRING = "UNKNOWN"
    const val UNKNOWN_ID = 0
}
