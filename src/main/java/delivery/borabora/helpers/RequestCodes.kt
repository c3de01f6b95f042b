/*
 * Holds request codes shared between callers and their result handlers.
 */
package delivery.borabora.helpers

object RequestCodes {
    const val REQUEST_GPS = 1030
}
