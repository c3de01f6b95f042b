/*
 * Plain Exception subclass that only passes its message to Exception.
 */
package app.briletia.location.errors

class PermissionUndefinedException(
    message: String
) : Exception(message) {}
