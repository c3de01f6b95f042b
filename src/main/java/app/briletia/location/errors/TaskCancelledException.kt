/*
 * Exception subclass with no extra state; the message goes straight to Exception.
 */
package app.briletia.location.errors

class TaskCancelledException(
    message: String
) : Exception(message) {}
