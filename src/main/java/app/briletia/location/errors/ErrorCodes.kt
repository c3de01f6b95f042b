/*
 * Location error codes handed to ErrorCallback.
 */
package app.briletia.location.errors

enum class ErrorCodes {
    PERMISSION_DENIED,
}
