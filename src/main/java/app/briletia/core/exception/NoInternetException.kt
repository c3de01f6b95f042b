/*
 * IOException subtype whose no-argument constructor supplies a fixed default message; the other
 * constructors pass straight through.
 */
package app.briletia.core.exception

import java.io.IOException

class NoInternetException : IOException {
    constructor() : super("No internet exception")
    constructor(message: String) : super(message)
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
